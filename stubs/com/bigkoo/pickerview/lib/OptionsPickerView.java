// Stand-in for pickerview's com.bigkoo.pickerview.lib.OptionsPickerView: the app only declares fields
// of this type and never creates or calls one.
package com.bigkoo.pickerview.lib;

public class OptionsPickerView {
}
