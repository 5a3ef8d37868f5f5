/*
 * Builds a confirm/cancel AlertDialog for a message passed in through init(). The message is kept
 * in the arguments Bundle, which is restored when the fragment is recreated; the listener is only
 * a field, so it is null in a recreated instance.
 */
package com.fenlenex.rebarcount.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shows a message with confirm and cancel. Confirm calls the listener, or only closes when none is
 * set.
 */
public class NormalAlertDialog extends DialogFragment {

    private OnPositiveClickListener onPositiveClickListener;

    /**
     * Use this instead of the constructor, so the message sits in the arguments that
     * onCreateDialog reads with requireArguments().
     */
    public static NormalAlertDialog init(String message) {
        NormalAlertDialog dialog = new NormalAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Returns this, so init(...).setOnPositiveClickListener(...) can be chained before the dialog
     * is shown.
     */
    public NormalAlertDialog setOnPositiveClickListener(OnPositiveClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(requireArguments().getString("message"))
                .setPositiveButton("确定", (dialog, which) -> {
                    if (onPositiveClickListener != null) {
                        onPositiveClickListener.onPositiveClick(this);
                    } else {
                        dismiss();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> dismiss())
                .create();
    }

    public interface OnPositiveClickListener {
        /**
         * Receives the fragment itself, so the handler can dismiss it or read from it.
         */
        void onPositiveClick(DialogFragment dialog);
    }
}
