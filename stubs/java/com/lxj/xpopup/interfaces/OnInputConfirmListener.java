// Stands in for XPopup (com.lxj.xpopup), which is not served: receives the text typed into an input dialog.
package com.lxj.xpopup.interfaces;

public interface OnInputConfirmListener {
    void onConfirm(String text);
}
