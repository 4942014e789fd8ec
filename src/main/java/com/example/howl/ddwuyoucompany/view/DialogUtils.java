/*
 * Wraps AlertDialog.Builder for the app's prompts: a confirm or cancel question, a plain message,
 * a pick list of unit labels, a vehicle binding form, a fixed material note and a three-entry
 * action menu. Each builder goes through show, which stores the new dialog in the static field so
 * dismiss can close it from anywhere. Showing a new dialog replaces that reference without closing
 * the previous one. Button taps reach the caller through the callback interfaces.
 */
package com.example.howl.ddwuyoucompany.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.bean.UnitBean;
import com.example.howl.ddwuyoucompany.callback.BindCallBack;
import com.example.howl.ddwuyoucompany.callback.COCallBack;
import com.example.howl.ddwuyoucompany.callback.ClicekCallBack;
import com.example.howl.ddwuyoucompany.callback.MoreCallBack;

import java.util.List;

/**
 * The app's dialogs; dismiss() closes the one shown last.
 */
public class DialogUtils {

    /**
     * Set by show and cleared by dismiss. Only the most recently shown dialog is kept.
     */
    private static AlertDialog dialog;

    /**
     * An empty cancelText leaves only the ok button, and the dialog can't be closed otherwise.
     */
    public static void showCommomDialog(Context context, String msg, String cancelText, String okText, final COCallBack callBack) {
        // AlertDialog closes itself after any button tap, so callBack.ok runs while the dialog is
        // already closing.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callBack.ok();
                    }
                });
        // TextUtils.isEmpty treats null and "" the same. With no negative button, back and outside
        // taps do nothing either.
        if (TextUtils.isEmpty(cancelText)) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    callBack.cancel();
                }
            });
        }
        show(builder);
    }

    public static void showDialog(Context context, String msg, String okText, COCallBack callBack) {
        // The cancel label is fixed, so this variant always has two buttons.
        showCommomDialog(context, msg, "取消", okText, callBack);
    }

    public static void showMessageDialog(Context context, String msg, String buttonText) {
        // With a null listener the button only closes the dialog.
        show(new AlertDialog.Builder(context).setMessage(msg).setPositiveButton(buttonText, null));
    }

    /**
     * Shows the labels; a tap hands on that item.
     */
    public static void showlist(Context context, final List<UnitBean.DataListBean> list, final ClicekCallBack callBack) {
        String[] labels = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // labels[i] matches list index i, so the which passed to onClick indexes list
            // directly.
            labels[i] = list.get(i).getLabel();
        }
        show(new AlertDialog.Builder(context).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                callBack.click(list.get(which));
            }
        }));
    }

    /**
     * Asks for the truck's plate and the driver's phone, handed on in that order.
     */
    public static void showBindDialog(Context context, final BindCallBack callBack) {
        // The parent is null because the AlertDialog supplies the container once setView is
        // called.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bind, null);
        final EditText plate = (EditText) view.findViewById(R.id.et_plate);
        final EditText phone = (EditText) view.findViewById(R.id.et_driver_tel);
        show(new AlertDialog.Builder(context).setTitle("绑定车辆").setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Both values are trimmed but not checked here, so an empty field arrives
                        // as "".
                        callBack.ok(plate.getText().toString().trim(), phone.getText().toString().trim());
                    }
                }));
    }

    public static void showMaterialType(Context context) {
        show(new AlertDialog.Builder(context).setTitle("物料类型").setMessage("全部物料").setPositiveButton("确定", null));
    }

    public static void showMoreDialog(Context context, final MoreCallBack callBack) {
        // Menu items follow the array order: index 0 goes to conReceive, 1 to conDriver and 2 to
        // showLocation.
        show(new AlertDialog.Builder(context).setItems(new String[]{"联系收货人", "联系司机", "位置"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (which == 0) {
                    callBack.conReceive();
                } else if (which == 1) {
                    callBack.conDriver();
                } else {
                    callBack.showLocation();
                }
            }
        }));
    }

    public static void dismiss() {
        // A dialog already closed by a button is not dismissed again. The reference is cleared in
        // either case.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }

    private static void show(AlertDialog.Builder builder) {
        // builder.show creates and shows the dialog in one step and overwrites the previous
        // reference.
        dialog = builder.show();
    }
}
