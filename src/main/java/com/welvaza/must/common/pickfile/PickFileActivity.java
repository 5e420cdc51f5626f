/*
 * Supplies app-specific resources and dialog handling to the framework's file picker. These are
 * the status bar color, an inflated empty view, the arrow and selection icons, and a file-type
 * icon chosen from an extension label. Progress text goes through one LoadingDialog held in the
 * inherited progressDialog field.
 */
package com.welvaza.must.common.pickfile;

import android.view.LayoutInflater;
import android.view.View;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.LoadingDialog;
import com.framework.view.picker.file.AbstractPickFileActivity;
import com.welvaza.must.R;

public class PickFileActivity extends AbstractPickFileActivity {

	@Override
	public void onProcessSuccessResult(IRequest req, IResponse resp) {

	}

	@Override
	protected int getStatusBarColor() {

		return R.color.bar_color;
	}

	@Override
	protected View getEmptyView() {

		// Inflated with no parent, so the layout root's own layout params are not applied until
		// the caller attaches the view.
		return LayoutInflater.from(this).inflate(R.layout.common_empty_view, null);
	}

	@Override
	protected int getArrowResId(boolean open) {

		if (open) {
			return R.drawable.icon_open_list;
		}
		return R.drawable.arrow_btn;
	}

	@Override
	protected int getTypeIconResId(String extName) {

		if ("doc".equals(extName)) {
			return R.drawable.img_file_word_72;
		} else if ("xls".equals(extName)) {
			return R.drawable.img_file_excel_72;
		} else if ("ppt".equals(extName)) {
			return R.drawable.img_file_ppt_72;
		} else if ("pdf".equals(extName)) {
			return R.drawable.img_file_pdf_72;
		} else if ("txt".equals(extName)) {
			return R.drawable.img_file_txt_72;
		} else if ("picture".equals(extName)) {
			return R.drawable.img_file_image_72;
		}
		return R.drawable.img_file_other_72;
	}

	@Override
	protected int getStatusIconResId(boolean check) {

		if (check) {
			return R.drawable.btn_list_select;
		}
		return R.drawable.btn_list_select_nor;
	}

	@Override
	protected void showMessage(boolean canCancel, CharSequence msg) {

		dismissProgressDialog();
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, canCancel, msg);
		} else {
			showErrorMessage(msg);
			setDialogCancelable(canCancel);
		}
	}

	@Override
	protected void showErrorMessage(CharSequence text) {

		// Does nothing while no dialog exists; otherwise the held dialog is cast to LoadingDialog,
		// the type that showMessage creates.
		if (progressDialog == null) {
			return;
		}
		((LoadingDialog) progressDialog).updateMessage(text);
	}
}
