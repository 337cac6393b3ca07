/*
 * Builds a loading dialog. The Builder collects the message, whether to show it, and the cancel
 * flags. create() then inflates dialog_loading, applies the MyDialogStyle theme, and either sets
 * the tip text or hides the tip view.
 */
package os.sdk.lucksdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import os.sdk.lucksdk.R;

public class LoadingDailog extends Dialog {

    public LoadingDailog(Context context) {
        super(context);
    }

    public static class Builder {
        public Context context;
        public String message;
        /**
         * By default the message is shown and the dialog can be closed neither by back nor by
         * touching outside it.
         */
        public boolean isShowMessage = true;
        public boolean isCancelable = false;
        public boolean isCancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setShowMessage(boolean isShowMessage) {
            this.isShowMessage = isShowMessage;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }


        /**
         * Each call inflates a new view and returns a new dialog without showing it. The caller
         * must call show().
         */
        public LoadingDailog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_loading, null);

            LoadingDailog loadingDailog = new LoadingDailog(context, R.style.MyDialogStyle);

            TextView tipTextView = view.findViewById(R.id.tipTextView);
            if (isShowMessage) {
                tipTextView.setText(message);
            } else {
                // GONE rather than empty text, so the hidden tip takes no space in the layout.
                tipTextView.setVisibility(View.GONE);
            }

            loadingDailog.setContentView(view);
            loadingDailog.setCancelable(isCancelable);
            loadingDailog.setCanceledOnTouchOutside(isCancelOutside);
            return loadingDailog;
        }
    }


    /**
     * create() uses this constructor so the dialog gets the MyDialogStyle theme.
     */
    public LoadingDailog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
