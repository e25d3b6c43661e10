/*
 * Callback that hands back the String content from an edit dialog.
 */
package com.valdarel.teacher.inter;

public interface EditDialogCallBack {
	void result(String content);
}
