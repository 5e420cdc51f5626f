/*
 * Form screen for publishing a new carpool route, or for editing or deleting an existing one.
 * restoreState binds the views and picks the mode from the launching Intent, then initData fills
 * the form from the passed RouteBean or creates a new one, which then holds the car flag and
 * picture URL. Finish validates the form, asks for confirmation, uploads newly added pictures and
 * only then sends the create or update request. Server replies arrive in onProcessSuccessResult or
 * onProcessFailResult, which close the loading dialog and either chain the upload into submission
 * or show the result.
 */
package com.welvaza.others.module.ride.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.framework.lib.image.ImageLoader;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.framework.view.dialog.SelectPicTypePopupWindow;
import com.framework.view.dialog.listener.ConfirmDialogListener;
import com.framework.view.dialog.listener.PicTypeListener;
import com.framework.view.picker.num.CustomNumPickerDialog;
import com.framework.view.picker.num.PickerEnum;
import com.welvaza.baselib.utils.DateTimeUtils;
import com.welvaza.common.base.BaseActivity;
import com.welvaza.common.utils.Taotie;
import com.welvaza.common.view.EditableImageLayout;
import com.welvaza.model.common.action.BBSRequstSetting;
import com.welvaza.model.common.action.CommonRequestSetting;
import com.welvaza.model.common.logic.CommonQuizProcessor;
import com.welvaza.model.common.logic.FileHttpProcessor;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.others.AppResources;
import com.welvaza.others.module.ride.model.RouteBean;
import com.welvaza.others.module.ride.processor.RouteHttpProcessor;
import com.welvaza.others.module.ride.request.HitchhikingRequestSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发布拼车
 */
public class CreateRouteActivity extends BaseActivity implements View.OnClickListener {
	private EditText titleEdit;//标题
	private EditText routeEdit;//途经路线
	private TextView startTimeView;//出发时间
	private EditText detailEdit;//拼车说明
	private RadioButton haveCarRadio;//有车单选按钮
	private RadioButton notHaveCarRadio;//没车单选按钮
	private EditableImageLayout imageLayout;
	/**
	 * 0 for publishing and 1 for updating; it selects the title text, the delete button, the
	 * loading text and which request submitRoute sends.
	 */
	private int editMode;//带过来的模式，发布为0，更新为1
	private RouteBean routeBean;

	@Override
	protected int getLayoutId() {
		return AppResources.LayoutRes.route_create;
	}

	@Override
	protected void restoreState(Bundle savedInstanceState) {
		Button backButton = findViewById(AppResources.IdRes.LButton);
		Button sendButton = findViewById(AppResources.IdRes.RButton);
		titleEdit = (EditText) findViewById(AppResources.IdRes.route_title);
		routeEdit = (EditText) findViewById(AppResources.IdRes.ride_route);
		startTimeView = (TextView) findViewById(AppResources.IdRes.start_time);
		detailEdit = (EditText) findViewById(AppResources.IdRes.detail);
		haveCarRadio = (RadioButton) findViewById(AppResources.IdRes.have_car_tv);
		notHaveCarRadio = (RadioButton) findViewById(AppResources.IdRes.not_have_car_tv);

		sendButton.setText(AppResources.StringRes.finish);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		haveCarRadio.setOnClickListener(this);
		notHaveCarRadio.setOnClickListener(this);
		startTimeView.setOnClickListener(this);

		// Any extras at all switch to edit mode. The route comes from the "extra_data1" entry, and
		// if that entry is absent initData still creates a new bean while editMode stays 1.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {//edit
			editMode = 1;
			routeBean = (RouteBean) bundle.get("extra_data1");
		}
		if(editMode == 1) {
			Button deleteButton = (Button) findViewById(AppResources.IdRes.delete);
			deleteButton.setVisibility(View.VISIBLE);
			deleteButton.setOnClickListener(this);
			backButton.setText(AppResources.StringRes.ride_edit);
		} else {
			backButton.setText(AppResources.StringRes.ride_create);
		}

		imageLayout = (EditableImageLayout) findViewById(AppResources.IdRes.create_iv_view);
		imageLayout.setOnImageViewOptionListener(imageOptionListener);
	}

	@Override
	protected void initData() {
		if(routeBean != null) {//更新拼车
			titleEdit.setText(routeBean.getName());
			routeEdit.setText(routeBean.getBrief());
			detailEdit.setText(routeBean.getDescription());
			// A stored value longer than 16 characters loses its last three, so a 19-character
			// yyyy-MM-dd HH:mm:ss string shows as yyyy-MM-dd HH:mm, the same form the time picker
			// writes.
			if (!TextUtils.isEmpty(routeBean.getStartDate())) {
				if(routeBean.getStartDate().length() > 16) {
					startTimeView.setText(routeBean.getStartDate().subSequence(0,routeBean.getStartDate().length() - 3));
				} else {
					startTimeView.setText(routeBean.getStartDate());
				}
			}
			if (!TextUtils.isEmpty(routeBean.getPic1())) {
				ArrayList<ImageInfo> imgList = new ArrayList<ImageInfo>();
				// The existing picture is shown as an entry of type 2, the type onLoadImage checks
				// for.
				imgList.add(new ImageInfo(2, routeBean.getPic1()));
				imageLayout.setImageListsAndShow(imgList);
			}
			if(routeBean.getIsHaveCare() == 1) {
				haveCarRadio.setChecked(true);
			} else if(routeBean.getIsHaveCare() == 2) {
				notHaveCarRadio.setChecked(true);
			}
		} else {//新建拼车
			// A new route defaults to having a car (1).
			routeBean = new RouteBean();
			routeBean.setIsHaveCare(1);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
        if (id == AppResources.IdRes.LButton) {
            finish();
        }else if (id == AppResources.IdRes.have_car_tv) {
            routeBean.setIsHaveCare(1);
        }else if (id == AppResources.IdRes.not_have_car_tv) {
            routeBean.setIsHaveCare(2);
        }else if (id == AppResources.IdRes.start_time) {
            CustomNumPickerDialog dialog = new CustomNumPickerDialog(this, "", PickerEnum.YYYYMMDDHHMM, new CustomNumPickerDialog.NumPickerListener() {
                @Override
                public void timeSelectedCallBack(String year, String month, String day, String hour, String minute) {
                    // The picked value is written as yyyy-MM-dd HH:mm (16 characters) and checked
                    // with ":59" appended, i.e. against the last second of that minute. If the
                    // check fails, the field is cleared and a toast says the time must not be
                    // earlier than now.
                    startTimeView.setText(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                    if (!DateTimeUtils.isAfterNow(startTimeView.getText().toString() + ":59")) {
                        startTimeView.setText("");
                        showToast4("出发时间不能小于当前时间");
                    }
                }
            });
            dialog.show();
		}else if (id == AppResources.IdRes.RButton) {
            //信息完整性判断
            if (titleEdit.getText().toString().equals("")) {
                showToast4("标题不能为空");
            } else if (routeEdit.getText().toString().equals("")) {
                showToast4("路线不能为空");
            } else if (startTimeView.getText().toString().equals("")) {
                showToast4("时间不能为空");
            } else {
                // Only title, route and start time are required; the description and picture may
                // be empty. Editing confirms with an empty message, publishing with a question.
                if (editMode == 1) {
                    showConfirmDialog("", new CreateRouteActivity.ConfirmPublishListener());
                } else {
                    showConfirmDialog("您好，确定发布拼车信息？", new CreateRouteActivity.ConfirmPublishListener());
                }
            }
        }else if (id == AppResources.IdRes.delete) {
            showConfirmDialog("您好，删除后将不能恢复，确定删除拼车信息？", new ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // Deletion sends only the route's serviceId, and its reply arrives in
                    // onProcessSuccessResult under the DELETE action.
                    showLoading(false, "正在删除拼车...");
                    showLoadingDialog();
                    HashMap<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("serviceId", Integer.toString(routeBean.getServiceId()));
                    sendRequest(RouteHttpProcessor.sharedInstance(), HitchhikingRequestSetting.DELETE, paramMap);
                }

                @Override
                public void onCancel() {
                }
            });
        }
	}

	protected void onReload() {
		
	}

	/**
	 * Image layout callbacks: thumbnail loading, the picture source chooser on add, and preview on
	 * click.
	 */
	private EditableImageLayout.ImageOptionListener imageOptionListener = new EditableImageLayout.ImageOptionListener() {
		@Override
		public void onLoadImage(ImageView iv,String imgURL, int imgType) {
			if (imgType == 2) {
				ImageLoader.loadImage(
						CreateRouteActivity.this, iv,
						(Object)("" + imgURL),
						AppResources.DrawableRes.pic_default_260x390);
			}else {
				ImageLoader.loadImage(
						CreateRouteActivity.this, iv,
						(Object)imgURL,
						AppResources.DrawableRes.pic_default_260x390);
			}
           
		}

		@Override
		public void onAddClick(int type) {
			showPicTypeDialog();
		}
		
		@Override
		public void onImageRemoved(int position,String uploadViewPath) {
			
		}

		// Opens a preview of all current images under request code 10010, then replaces the
		// layout's list with the list the preview returns, so changes made there carry back into
		// the form.
		@Override
		public void onImageClick(final int currentIndex, String thumbnailFilePath, int sourceFileType) {
			//图片浏览事件
			Taotie.of(CreateRouteActivity.this)
					.preview(currentIndex, (ArrayList<ImageInfo>) imageLayout.getImageInfos())
					.start(10010, new Taotie.PictureCallback() {
						@Override
						public void onPictureSelected(int requestCode,
													  ArrayList<ImageInfo> imageInfoList) {
							imageLayout.setImageListsAndShow(imageInfoList);
						}
					});
		}
	};
	
	/**
	 * Picture source choices from the popup. Album and camera results are appended to the layout
	 * one by one, and a null or empty result adds nothing.
	 */
	private PicTypeListener picSelectListener = new PicTypeListener() {
		
		@Override
		public void onCancel() {
			
		}
		
		// The album picker is limited to the layout's maximum size minus its URL count; for
		// example, a maximum of 3 with 1 held allows 2 more.
		@Override
		public void onPickFromAlbum() {
			//选择本地
			Taotie.of(CreateRouteActivity.this)
					.selectMore(imageLayout.getMaxSize() -
							imageLayout.getUrlSize())
					.start(1, new Taotie.PictureCallback() {
						@Override
						public void onPictureSelected(int requestCode,
													  ArrayList<ImageInfo> imageInfoList) {
							if (null != imageInfoList &&
									imageInfoList.size() > 0) {
								for (ImageInfo i : imageInfoList) {
									imageLayout.addImage(i);
								}
							}
						}
					});
		}
		
		@Override
		public void onTakePhoto() {
			//照相获取
			Taotie.of(CreateRouteActivity.this)
					.capture()
					.start(0, new Taotie.PictureCallback() {
						@Override
						public void onPictureSelected(int requestCode,
													  ArrayList<ImageInfo> imageInfoList) {
							if (null != imageInfoList &&
									imageInfoList.size() > 0) {
								for (ImageInfo i : imageInfoList) {
									imageLayout.addImage(i);
								}
							}
						}
					});
		}
	};
	private void showPicTypeDialog() {
		SelectPicTypePopupWindow typePopuWindow = new SelectPicTypePopupWindow(this,picSelectListener);
		typePopuWindow.showWindow();
	}

	/**
	 * Runs after the user confirms: it shows the loading text for the current mode and starts the
	 * upload-then-submit chain.
	 */
	private class ConfirmPublishListener implements ConfirmDialogListener {

		@Override
		public void onConfirm() {
			if (editMode == 1) {
				showLoading(false, "正在更新拼车...");
			} else {
				showLoading(false, "正在发布拼车...");
			} 
			showLoadingDialog();
			uploadPicturesThenSubmit(); //提交
		}

		@Override
		public void onCancel() {
			
		}
		
	}
	
	/**
	 * Only the paths from getUploadViewPathList are uploaded. When there are none, the route is
	 * submitted at once with whatever pic1 already holds, such as an existing picture's URL.
	 */
	private void uploadPicturesThenSubmit() {
		List<String> uploadImgList = imageLayout.getUploadViewPathList();
		if (uploadImgList != null && uploadImgList.size() > 0) {
			sendRequest(FileHttpProcessor.getInstance(), CommonRequestSetting.UPLOAD, uploadImgList);
		} else {
			submitRoute();
		}
	}

	/**
	 * Builds the request from the views plus the car flag and picture URL kept in routeBean.
	 * Publishing and updating go to different processors, and only an update carries serviceId.
	 */
	private void submitRoute() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("", routeBean.getPic1());
		params.put("name", titleEdit.getText().toString());
		params.put("brief", routeEdit.getText().toString());
		params.put("description",  detailEdit.getText().toString());
		params.put("isHaveCare", Integer.toString(routeBean.getIsHaveCare()));
		// The server always gets seconds: a 16-character picker value gets ":00" appended, while a
		// longer value is sent unchanged.
		if(startTimeView.getText().toString().length() <= 16) {
			params.put("startDate", startTimeView.getText().toString() + ":00");
		} else {
			params.put("startDate", startTimeView.getText().toString());
		}

		if (editMode == 1) {
			params.put("serviceId", Integer.toString(routeBean.getServiceId()));
			sendRequest(RouteHttpProcessor.sharedInstance(), HitchhikingRequestSetting.UPDATE, params);
		} else {
			sendRequest(CommonQuizProcessor.getInstance(), BBSRequstSetting.CREATE_ROUTE, params);
		}
	}
	
	@Override
    public void onProcessFailResult(IRequest request, IResponse response) {
    	super.onProcessFailResult(request, response);
    	dismissLoadingDialog();
    }
	
	@Override 
	public void onProcessSuccessResult(IRequest request, IResponse response) {
		super.onProcessSuccessResult(request, response);
		dismissLoadingDialog();

		// Dispatches on the action that produced the reply. A successful upload returns the
		// picture URL as its result data, which is stored in routeBean before submitRoute runs, so
		// the route request is sent only after its upload succeeds.
		int actionId = request.getActionId();
		if (actionId == CommonRequestSetting.UPLOAD) {
			if(response.getResultCode() == 0) {
				String url = (String)response.getResultData();
				routeBean.setPic1(url);
				submitRoute();
			} else {
				showToast4(response.getResultDesc());
			}
		} else if (actionId == BBSRequstSetting.CREATE_ROUTE
				|| actionId == HitchhikingRequestSetting.UPDATE
				|| actionId == HitchhikingRequestSetting.DELETE) {
			// Create, update and delete share one outcome. A result code of 0 shows the server's
			// message in a dialog whose confirm opens the route home page; any other code shows
			// the message as a toast.
			if(response.getResultCode() == 0) {
				showOkDialog(response.getResultDesc(), new NavigateHomeListener());
			} else {
				showToast4(response.getResultDesc());
			}
		}
	}

	/**
	 * Opens RouteHomePage after a successful create, update or delete; it does not finish this
	 * screen.
	 */
	private class NavigateHomeListener implements ConfirmDialogListener {

		@Override
		public void onConfirm() {
			Intent intent = new Intent(CreateRouteActivity.this, RouteHomePage.class);
			startActivity(intent);
		}

		@Override
		public void onCancel() {
			
		}
		
	}
}
