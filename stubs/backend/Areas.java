/*
 * Part of the stand-in for the app's server (see Backend): the list of areas whose classes
 * register their actions. A new area adds one line here.
 */
package backend;

/** 各领域登记自己的 action。 */
final class Areas {

    private Areas() {
    }

    static void registerAll(Backend b) {
        Accounts.register(b);
        Home.register(b);
        Schedule.register(b);
        Wallet.register(b);
        Settings.register(b);
        Courses.register(b);
        Profile.register(b);
        Orders.register(b);
    }
}
