/*
 * The action SharePopup's finish button runs when the share box is ticked.
 */
package cn.albevex.util;

public interface ShareAction {
	void share();
}
