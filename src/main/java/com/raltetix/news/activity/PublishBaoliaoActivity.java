/*
 * Lets the user write a report of up to 500 characters, attach up to nine photos or one video, and
 * post it with contact details, an anonymity flag and a location label as one multipart request.
 * The text is saved as a draft in SPUtils under "baoliao_content" on every edit and restored on
 * the next onCreate. The draft is removed only after a successful post or when the user declines
 * to keep it on leaving. Photos and a video exclude each other on screen: picking photos hides the
 * video thumbnail, and picking a video hides the photo grid. Results from the photo picker, the
 * video list and the camera all come back through onActivityResult, which updates selectedPhotos
 * or filePath before publishBaoliao reads them.
 */
package com.raltetix.news.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.application.GlideApp;
import com.raltetix.news.ui.FlagDialog;
import com.raltetix.news.ui.photoPick.PhotoAdapter;
import com.raltetix.news.ui.photoPick.RecyclerItemClickListener;
import com.raltetix.news.utils.DeviceConfig;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.utils.video.VideoListActivity;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.InitSystemBar;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.xutilsmodel.BaiduResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/*
发布爆料界面
 */
public class PublishBaoliaoActivity extends BaseAppActivity implements View.OnClickListener {

	/**
	 * Results returned with this code are read in onActivityResult as a chosen location string.
	 */
	private static final int REQUEST_CODE = 291;//权限自定义
	/**
	 * Used both as the AndPermission request code and as the value in the PermissionYes and
	 * PermissionNo annotations, so these must stay equal.
	 */
	private static final int REQUEST_CODE_CAMERA = 400;

	private EditText feedback_content;
	private TextView profile_save;

	private static final int CHAR_MAX_NUM = 500;
	private TextView user_feedback_num;
	private RecyclerView recyclerView;
	private PhotoAdapter photoAdapter;
	/**
	 * Shared with PhotoAdapter, which is built around this same list, so it is changed in place
	 * and followed by notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<String> selectedPhotos = new ArrayList<>();

	private FrameLayout loading;
	private TextInputEditText baoliao_contact;
	private CheckedTextView hide_name;

	/**
	 * Set only by getCalendarYes and getCalendarNo, and read by the photo grid click handler
	 * before it opens a picker.
	 */
	private boolean isPermissionOK = false;

	private String[] PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
	private ImageView nav_back;
	private TextView user_location;
	/**
	 * Path of the single attached video; an empty string or null means no video, and
	 * publishBaoliao uploads it only when non-empty.
	 */
	private String filePath;
	private ImageView video_del;
	private ImageView video_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Colours the status bar only on API 21 and 22; the light status bar flag set next is
		// honoured only from API 23.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#2a9ef5"));
		}
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		setContentView(R.layout.publish_baoliao_layout);
		InitSystemBar.initSystemBar(this, ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));

		initView();
	}

	private void initView() {
		video_img = (ImageView) findViewById(R.id.video_img);
		video_del = (ImageView) findViewById(R.id.video_del);

		DeviceConfig.reinstallScreenSize(this);
		// The thumbnail gets a quarter of the padded screen width so it matches one cell of the
		// four-column photo grid; for example a 1080 px screen with 30 px padding gives 1020, and
		// each side becomes 255.
		int screnWidth = DeviceConfig.getDeviceWidth() - ((int) getResources().getDimension(R.dimen.padding_test)) * 2;//屏幕除去两边留白的距离

		ViewGroup.LayoutParams layoutParams = video_img.getLayoutParams();
		int need_width = screnWidth * 1 / 4;

		layoutParams.height = need_width;
		layoutParams.width = need_width;

		video_img.setLayoutParams(layoutParams);

		int left_padding = (int) getResources().getDimension(R.dimen.left_padding);
		int margin = (int) getResources().getDimension(R.dimen.margin_padding);

		ViewGroup.MarginLayoutParams layoutParams1;
		// Pushes the delete icon toward the thumbnail's right edge; with need_width 255,
		// left_padding 20 and margin 10 the left margin is 245.
		int right_margin = need_width - left_padding + margin;

		// Wraps the existing params when they carry no margins, so setMargins has something to act
		// on.
		if (video_del.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			layoutParams1 = (ViewGroup.MarginLayoutParams) video_del.getLayoutParams();
			layoutParams1.setMargins(right_margin, 0, 0, 0);

		} else {
			layoutParams1 = new ViewGroup.MarginLayoutParams(video_del.getLayoutParams());
			layoutParams1.setMargins(right_margin, 0, 0, 0);
		}

		video_del.setLayoutParams(layoutParams1);

		video_del.setOnClickListener(this);


		loading = findViewById(R.id.loading);

		profile_save = findViewById(R.id.profile_save);
		profile_save.setOnClickListener(this);

		hide_name = findViewById(R.id.hide_name);
		hide_name.setChecked(false);
		hide_name.setOnClickListener(this);

		user_location = findViewById(R.id.user_location);
		user_location.setOnClickListener(this);

		feedback_content = findViewById(R.id.feedback_content);
		user_feedback_num = findViewById(R.id.user_feedback_num);
		baoliao_contact = findViewById(R.id.baoliao_contact);
		nav_back = findViewById(R.id.nav_back);
		nav_back.setOnClickListener(this);


		//恢复上次保存的内容

		String content = (String) SPUtils.get(PublishBaoliaoActivity.this, "baoliao_content", "");

		// Restores the unsent draft and the counter so the user continues where they left off.
		if (!content.equals("") && content != null) {
			feedback_content.setText(content);
			feedback_content.setSelection(content.length());
			user_feedback_num.setText(content.length() + "/" + CHAR_MAX_NUM);
		}

		feedback_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Saves the draft on every non-empty change. Clearing the field does not delete
				// the stored draft; only posting or the leave dialog does.
				if (s.length() > 0) {
					profile_save.setTextColor(getResources().getColor(R.color.white));
					SPUtils.put(PublishBaoliaoActivity.this, "baoliao_content", s);
				} else {
					profile_save.setTextColor(getResources().getColor(R.color.txt_gray));
				}

				// For example, pasting 510 characters shows the toast and cuts the text to 500.
				// setText then fires this listener again with 500 characters, which saves that
				// text and shows "500/500".
				if (s.length() > CHAR_MAX_NUM) {
					ToastUtils.showShort(PublishBaoliaoActivity.this, "字数已经超过限制");
					s = s.subSequence(0, CHAR_MAX_NUM);
					feedback_content.setText(s);
					feedback_content.setSelection(s.length());
				}
				user_feedback_num.setText(s.length() + "/" + CHAR_MAX_NUM);
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateLoginBtn();
			}
		});
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		photoAdapter = new PhotoAdapter(PublishBaoliaoActivity.this, selectedPhotos);
		// Four columns match the quarter-width video thumbnail set up above.
		StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);

		recyclerView.setLayoutManager(staggeredGridLayoutManager);
		recyclerView.setAdapter(photoAdapter);
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(PublishBaoliaoActivity.this, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Log.i("bug", "执行1");
				// Requests storage and camera access on every tap; the answer reaches
				// getCalendarYes or getCalendarNo through onRequestPermissionsResult.
				AndPermission.with(PublishBaoliaoActivity.this)
						.requestCode(REQUEST_CODE_CAMERA)
						.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
						.callback(PublishBaoliaoActivity.this).send();
				Log.i("bug", "执行2");
				// Reads whatever value the permission callbacks last stored in isPermissionOK.
				if (!isPermissionOK) {
					return;
				}
				Log.i("bug", "执行3");
				// The choice dialog offering photos, a video file or a recording appears only for
				// the first cell while no photos are selected; once photos exist, every tap goes
				// to chosePic.
				if (position == 0) {
					if (selectedPhotos.size() > 0) {
						Log.i("bug", "执行4");

						chosePic(position);

					} else {
						Log.i("bug", "执行5");
						showChoice(position);
					}
				} else {
					chosePic(position);
					Log.i("bug", "执行6");
				}
			}
		}));
	}

	private void showChoice(final int position) {
		final FlagDialog dialog = new FlagDialog(this);
		dialog.selectPic(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				chosePic(position);
			}
		});
		dialog.selectVideo(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				// 跳转到视频界面
				Intent intent = new Intent(PublishBaoliaoActivity.this, VideoListActivity.class);
				// Code 101 is matched in onActivityResult together with result code 102 and the
				// "path" extra.
				startActivityForResult(intent, 101);
			}
		});
		dialog.selectRecordVideo(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
				//执行拍摄视频的事件
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				// Asks the camera for a high-quality recording of at most 15 seconds and 20 MB;
				// the result arrives under request code 100.
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
				intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 20 * 1024 * 1024L);// 20M
				startActivityForResult(intent, 100);
			}
		});
		dialog.show();
	}

	private void updateLoginBtn() {
		// Lets the send button be tapped only while there is text; it is called after each edit.
		profile_save.setEnabled(feedback_content.getText().length() > 0);
	}

	private void chosePic(int position) {
		// Items with view type 1 open the picker, limited to 9 photos and preloaded with the
		// current selection. Other items open a preview of the selected photos, starting at the
		// tapped one.
		if (photoAdapter.getItemViewType(position) == 1) {
			PhotoPicker.builder().setPhotoCount(9)//
					.setShowCamera(true)//
					.setShowGif(false)//
					.setSelected(selectedPhotos)//
					.start(this);
		} else {
			PhotoPreview.builder().setPhotos(selectedPhotos)//
					.setCurrentItem(position)//
					.start(this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 233: 选择图片, 666: 预览图片
		if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
			ArrayList<String> photos = null;
			if (data != null) {
				photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
			}
			// The list is emptied even when no list came back, so an OK result without photos
			// leaves none selected.
			selectedPhotos.clear();

			if (photos != null) {
				// A photo result hides the video views, but filePath is left as it was.
				video_img.setVisibility(View.GONE);
				video_del.setVisibility(View.GONE);

				selectedPhotos.addAll(photos);
			}

			photoAdapter.notifyDataSetChanged();
		}

		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
			if (data != null) {
				String position = data.getStringExtra("position");
				if (position != null && !position.equals("")) {
					// This label from the location screen means no location should be shown, so
					// the field goes back to the placeholder label that publishBaoliao sends as an
					// empty value.
					if (position.equals("不显示位置")) {
						user_location.setText("所在位置");
					} else {
						user_location.setText(position);
					}

				}
			}
		}

		//执行视频路径的选择
		if (requestCode == 101 && resultCode == 102) {
			if (data != null) {
				filePath = data.getStringExtra("path");
				if (filePath != null && !filePath.equals("")) {
					//show
					video_img.setVisibility(View.VISIBLE);
					video_del.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);

					setVideoImg(filePath);
				}
			}
		}
		//执行视频选择
		if (requestCode == 100 && resultCode == RESULT_OK) {
			if (data != null) {
				//执行转换路径
				Uri mUri = data.getData();
				if (mUri == null) {
					return;
				}
				//获取CONTENT方式的Uri
				String[] filePathColumns = {MediaStore.Video.Media.DATA};
				Cursor c = getContentResolver().query(mUri, filePathColumns, null, null, null);
				if (c != null && c.moveToFirst()) {
					filePath = c.getString(0);
					//显示
					if (filePath != null && !filePath.equals("")) {
						video_img.setVisibility(View.VISIBLE);
						video_del.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);

						setVideoImg(filePath);
					}
				}
				if (c != null) {
					c.close();
				}
			}
		}
	}

	private void setVideoImg(final String filePath) {
		// Glide draws a frame of the video as its thumbnail, falling back to the default image
		// while loading or on failure.
		GlideApp.with(PublishBaoliaoActivity.this)
				.load(filePath)
				.placeholder(R.mipmap.default_small_image).error(R.mipmap.default_small_image)
				.centerCrop()
				.dontAnimate()
				.into(video_img);
		// Tapping the thumbnail plays the attached file full screen; onPause and onBackPressed
		// release or close this player.
		video_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.i("bug", "执行1");
				JZVideoPlayerStandard.startFullscreen(PublishBaoliaoActivity.this, JZVideoPlayerStandard.class, filePath, "");
				Log.i("bug", "执行2");
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.nav_back:
				// Back in the title bar follows the same draft prompt as the system back key.
				saveEditorInfo();
				break;
			case R.id.profile_save:
				String content = feedback_content.getText().toString();
				if (content == null || content.equals("")) {
					ToastUtils.showShort(PublishBaoliaoActivity.this, getResources().getString(R.string.no_content));
					return;
				}

				if (NetWorkUtil.isNetworkAvailable(this)) {
					// Disabled before sending so a second tap cannot post twice. onSuccess and
					// onError enable it again.
					profile_save.setEnabled(false);

					publishBaoliao(); //发布爆料
				} else {
					ToastUtils.showShort(PublishBaoliaoActivity.this, getResources().getString(R.string.no_net));
				}
				break;
			case R.id.hide_name:
				// CheckedTextView does not switch its own state on click, so the toggle happens
				// here; publishBaoliao reads it as the anonymous flag.
				hide_name.toggle();
				break;
			case R.id.user_location:
				requestNeedPermission();
				break;
			case R.id.video_del:
				//删除视频
				filePath = "";
				video_img.setVisibility(View.GONE);
				video_del.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				break;
		}
	}


	@PermissionYes(400)
	private void getCalendarYes(List<String> grantedPermissions) {
		// 权限申请成功回调。
		isPermissionOK = true;
	}

	@PermissionNo(400)
	private void getCalendarNo(List<String> deniedPermissions) {
		// 权限申请失败回调。
		isPermissionOK = false;
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Turns the system result for the camera request into a call to getCalendarYes or
		// getCalendarNo.
		if (requestCode == REQUEST_CODE_CAMERA) {
			// 把结果交给AndPermission处理
			if (AndPermission.hasPermission(this, permissions)) getCalendarYes(java.util.Arrays.asList(permissions)); else getCalendarNo(java.util.Arrays.asList(permissions));
		}

		// Code 0 is the location request from requestNeedPermission. The first denied permission
		// (-1) shows a toast naming it and stops, so goToLocation runs only when every permission
		// was granted.
		if (requestCode == 0) {
			boolean isAllGranted = true;
			for (int i = 0; i < grantResults.length; ++i) {
				if (grantResults[i] == -1) {
					isAllGranted = false;
					Toast.makeText(this, "拒绝" + permissions[i] + "权限会导致定位失败！", Toast.LENGTH_LONG).show();
					break;
				}
			}
			if (!isAllGranted) {
				return;
			}
			goToLocation();
		}
	}

	private void publishBaoliao() {
		loading.setVisibility(View.VISIBLE);
		String content = feedback_content.getText().toString();
		String contact = baoliao_contact.getText().toString();


		String apiUrl = UrlUtil.getApiUrl(this);
		org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(apiUrl + "mobile/api/bl/save_bl");
		params.setMultipart(true);
		params.addBodyParameter("content", content); // 内容
		params.addBodyParameter("contact", contact);//联系方式
		// The server receives "1" for an anonymous post and "0" otherwise.
		if (hide_name.isChecked()) {
			params.addBodyParameter("anonymous", "1"); //保密状态
		} else {
			params.addBodyParameter("anonymous", "0"); //保密状态
		}

		String location_str = user_location.getText().toString();
		if (!location_str.equals("") && location_str != null) {
			// The placeholder label is sent as an empty location, the same as having no text.
			if (location_str.equals("所在位置")) {
				params.addBodyParameter("location_str", "");
			} else {
				params.addBodyParameter("location_str", location_str);
			}

		} else {
			params.addBodyParameter("location_str", "");
		}

		params.addBodyParameter("token", BaseApp.getToken());

		List<File> cachingFiles = new ArrayList<>();
		if (selectedPhotos.size() > 0) {
			for (int i = 0; i < selectedPhotos.size(); i++) {
				cachingFiles.add(new File(selectedPhotos.get(i)));
				// Every photo uses the same part name "file" with a nanoTime name, so each upload
				// name is distinct.
				params.addBodyParameter(
						/*参数名*/"file",
						/*文件*/new File(selectedPhotos.get(i)),
						/*文件类型*/"image/jpeg",
						/*上传时的文件名*/String.valueOf(System.nanoTime()));
			}

		}
		if (filePath != null && !filePath.equals("")) {
			cachingFiles.add(new File(filePath));
			String fileName = new File(filePath).getName();
			// The video shares the "file" part name with the photos; its upload name is a nanoTime
			// prefix followed by the original file name.
			params.addBodyParameter(
					/*参数名*/"file",
					/*文件*/new File(filePath),
					/*文件类型*/"video/mpeg",
					/*上传时的文件名*/String.valueOf(System.nanoTime()) + fileName);
		}


		org.xutils.x.http().post(params, new org.xutils.common.Callback.CommonCallback<List<BaiduResponse>>() {
			@Override
			public void onSuccess(List<BaiduResponse> result) {
				loading.setVisibility(View.GONE);
				// Only the first element of the result list is read, and its text is parsed as
				// JSON to get "code".
				if (result.get(0) != null) {
					String resultDetail = result.get(0).toString();
					JSONObject jo = JSON.parseObject(resultDetail.toString());
					profile_save.setEnabled(true);

					// Success removes the draft, tells other screens to refresh their report lists
					// through the broadcast, and closes this screen; any other code only shows a
					// failure toast.
					if (jo.getString("code").equals("success")) {
						Toast.makeText(org.xutils.x.app(), "发布成功,等待审核", Toast.LENGTH_LONG).show();

						SPUtils.remove(PublishBaoliaoActivity.this, "baoliao_content");

						sendMineBaoliaoRefresh();
						finish();
					} else {
						Toast.makeText(org.xutils.x.app(), "发布失败", Toast.LENGTH_LONG).show();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				loading.setVisibility(View.GONE);
				profile_save.setEnabled(true);
				Toast.makeText(org.xutils.x.app(), "发布失败", Toast.LENGTH_LONG).show();
				if (ex instanceof org.xutils.ex.HttpException) {
					org.xutils.ex.HttpException httpEx = (org.xutils.ex.HttpException) ex;
					int responseCode = httpEx.getCode();
					String responseMsg = httpEx.getMessage();
					String errorResult = httpEx.getResult();
				}
			}

			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
				loading.setVisibility(View.GONE);
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * Asks for both location permissions if any one is missing; otherwise it goes straight to
	 * goToLocation. A request ends in onRequestPermissionsResult with code 0.
	 */
	private void requestNeedPermission() {
		boolean needRequest = false;
		for (String per : PERMISSIONS) {
			if (!hasPermissionGranted(per)) {
				needRequest = true;
				break;
			}
		}

		if (needRequest) {
			ActivityCompat.requestPermissions(this, PERMISSIONS, 0);
		} else {
			goToLocation();
		}
	}

	private void goToLocation() {
	}

	private boolean hasPermissionGranted(String per) {
		return ContextCompat.checkSelfPermission(this, per) == PackageManager.PERMISSION_GRANTED;
	}

	// 发送更新爆料列表的广播...
	private void sendMineBaoliaoRefresh() {
		// Other screens must register for this exact action string to receive the refresh.
		Intent intent = new Intent("com.tb.baoliao.refresh");
		sendBroadcast(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops any full-screen playback started from the thumbnail when the screen leaves the
		// foreground.
		JZVideoPlayer.releaseAllVideos(); // 关闭播放器
	}

	@Override
	public void onBackPressed() {
		// backPress returns true when the player consumed the key, such as by leaving full screen,
		// so the draft prompt is skipped.
		if (JZVideoPlayer.backPress()) {
			return;
		}
		saveEditorInfo();
	}

	private void saveEditorInfo() {
		// Non-empty text asks whether to keep it. Yes stores the draft and No deletes it, and
		// empty text deletes any stored draft at once. Every path releases the player and calls
		// finish directly.
		final String s = feedback_content.getText().toString();
		if (s.length() > 0) {
			new android.support.v7.app.AlertDialog.Builder(this)//
					.setTitle("是否保存此次编辑信息")//
					.setPositiveButton(R.string.__picker_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (s.length() > 0) {
								SPUtils.put(PublishBaoliaoActivity.this, "baoliao_content", s);
							}
							JZVideoPlayer.releaseAllVideos();

							finish();
						}
					})//
					.setNegativeButton(R.string.__picker_cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									SPUtils.remove(PublishBaoliaoActivity.this, "baoliao_content");
									JZVideoPlayer.releaseAllVideos();

									finish();
								}
							}
					) //
					.show();
		} else {
			SPUtils.remove(PublishBaoliaoActivity.this, "baoliao_content");
			JZVideoPlayer.releaseAllVideos();

			finish();
		}
	}
}
