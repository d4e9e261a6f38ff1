/*
 * Collects user feedback as typed text or as a press-and-hold MP3 voice recording, and lists
 * earlier feedback with any replies. initView switches between a text box and a hold-to-talk
 * label. Text goes straight to uploadfeedback; voice goes through start and stop, a background
 * timer thread, and a confirm dialog (tishi) where the clip can be replayed before it is uploaded.
 * A successful upload triggers getfeedbacklist again, which installs a fresh MyAdapter on the
 * list. Recording state lives in static fields (RECODE_STATE, recodeTime, voiceValue) that both
 * the UI thread and the timer thread read and write.
 */
package com.solranex.ceramicgiftpurchasing;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.solranex.ceramicgiftpurchasing.base.BaseActivity;
import com.solranex.ceramicgiftpurchasing.base.BaseApplication;
import com.solranex.ceramicgiftpurchasing.entity.FeedBack;
import com.solranex.ceramicgiftpurchasing.utils.DisplayUtils;
import timber.log.Timber;
import com.solranex.ceramicgiftpurchasing.widget.CustomToast;
import com.solranex.ceramicgiftpurchasing.widget.MMediaPlayer;
import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MineFeedBackActivity extends BaseActivity {
	private TextView tv_send;
	private TextView tv_anzhushuohua;
	private EditText et_content;//输入框
	private ImageView img_yuyin;
	private ListView yijianlist;
	/**
	 * Null until the first successful list fetch; MyAdapter treats null as an empty list and shows
	 * only its header row.
	 */
	private List<FeedBack> feedBacks;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_feed_back);
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		tv_title.setText(getResources().getString(R.string.MineFeedBack));
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_anzhushuohua = (TextView) findViewById(R.id.tv_anzhushuohua);
		et_content = (EditText) findViewById(R.id.et_content);
		img_yuyin = (ImageView) findViewById(R.id.img_yuyin);
		yijianlist = (ListView) findViewById(R.id.yijianlist);
		player = MMediaPlayer.getInstace();
		img_yuyin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//切换editext
				if (et_content.getVisibility() == View.VISIBLE) {
					et_content.setVisibility(View.GONE);
					tv_send.setVisibility(View.GONE);
					tv_anzhushuohua.setVisibility(View.VISIBLE);
					img_yuyin.setImageResource(R.mipmap.jianpan);
				} else {
					et_content.setVisibility(View.VISIBLE);
					tv_send.setVisibility(View.VISIBLE);
					tv_anzhushuohua.setVisibility(View.GONE);
					img_yuyin.setImageResource(R.mipmap.yuyinshuoh);
				}
			}
		});

		//发送文字信息
		tv_send.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				//判空
				if (!TextUtils.isEmpty(et_content.getText().toString())) {
					// Type "1" is text, so no duration and no file are sent.
					uploadfeedback("1", et_content.getText().toString(), "", null);
				} else {
					CustomToast.showToast(getResources().getString(R.string.PleaseInputYourFeedback));
				}

			}
		});

		//发送语音
		tv_anzhushuohua.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Press starts recording and release stops it; returning true keeps this view
				// receiving the rest of the gesture, including the UP event.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					start();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					stop();
					// result is the whole seconds counted by the timer, so a 1.6 s hold gives 1
					// and is rejected as too short, while a hold of about 2 s or more opens the
					// confirm dialog.
					if (result > 1) {
						tishi(MineFeedBackActivity.this);
					} else {
						Toast.makeText(MineFeedBackActivity.this, "说话时间太短", Toast.LENGTH_SHORT).show();
					}
				}
				return true;
			}
		});

		// This first adapter wraps the still-null list, so only the header row shows. The field
		// keeps this adapter, and voice rows pass it to playback; later fetches install new
		// adapters without updating it.
		adapter=new MyAdapter(feedBacks);
		yijianlist.setAdapter(adapter);

		//获取建议反馈列表
		getfeedbacklist();
	}

	//获取建议反馈列表
	private void getfeedbacklist() {
		// Sends the stored account fields and asks for page 1 with a page size of 10000, so the
		// whole history comes back in one response.
		RequestParams params = new RequestParams("http://api.example/interface/getfeedbacklist");
		params.addBodyParameter("uid", BaseApplication.id + "");
		params.addBodyParameter("passwd", BaseApplication.password);
		params.addBodyParameter("source", BaseApplication.Source);
		params.addBodyParameter("version", BaseApplication.VersionName);
		params.addBodyParameter("page", "1");
		params.addBodyParameter("pagesize", "10000");

		x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(String result) {
				Timber.d(result);
				if (!TextUtils.isEmpty(result)) {
					// Only errorCode 0 replaces the list; other codes and network errors leave the
					// screen unchanged because onError is empty.
					int errorCode = JSON.parseObject(result).getIntValue("errorCode");
					String msg = JSON.parseObject(result).getString("msg");
					String data = JSON.parseObject(result).getString("data");
					if (errorCode == 0) {
						feedBacks = JSON.parseArray(data, FeedBack.class);
						yijianlist.setAdapter(new MyAdapter(feedBacks));
						// Scrolls toward the newest entries; because of the header row, adapter
						// position size-1 shows item size-2.
						yijianlist.setSelection(feedBacks.size()-1);
					}

				}
				Timber.d("@@@ result=" + result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Type "1" sends desc as text; any other type sends the recorded file in the desc field with
	 * its duration in seconds. On errorCode 0 the text box is cleared and the list is fetched
	 * again, so the new entry appears.
	 */
	private void uploadfeedback(String type, String desc, String duration, File file) {
		RequestParams params = new RequestParams("http://api.example/interface/uploadfeedback");
		params.addBodyParameter("uid", BaseApplication.id + "");
		params.addBodyParameter("passwd", BaseApplication.password);
		params.addBodyParameter("source", BaseApplication.Source);
		params.addBodyParameter("version", BaseApplication.VersionName);
		params.addBodyParameter("type", type);//意见反馈类型，1-文字，2-语音
		if (type.equals("1")) {
			params.addBodyParameter("desc", desc);
		} else {
			// A File value in the body makes xUtils send the request as a multipart upload.
			params.addBodyParameter("desc", file);
		}
		params.addBodyParameter("duration", duration);   //语音时长，单位秒--文字时不填

		x.http().request(HttpMethod.POST, params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				if (!TextUtils.isEmpty(result)) {
					int errorCode = JSON.parseObject(result).getIntValue("errorCode");
					String msg = JSON.parseObject(result).getString("msg");
					if (errorCode == 0) {
						et_content.setText("");
						getfeedbacklist();
					}
				}
				Timber.d("@@@ result" + result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Timber.d("@@@ ex" + ex);
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private MP3Recorder mp3Recorder;
	/**
	 * Whole seconds recorded, copied from recodeTime on each volume tick and used both as the
	 * too-short check and as the uploaded duration.
	 */
	private int result;
	/**
	 * True while the confirm dialog is playing the clip; static, like media, so stopplay can reach
	 * both.
	 */
	private static boolean playState = false;
	private static MediaPlayer media;
	private Dialog dialog;
	private ImageView dialog_image;
	private static String FileName = null;
	/**
	 * Recording cap in seconds; also the divisor that spreads bubble widths in getPopWidth.
	 */
	private static int MAX_TIME = 60;
	private static int RECORD_ING = 1;
	private static int RECODE_ED = 2;
	/**
	 * Starts at 0, which is neither state, so the first start call proceeds.
	 */
	private static int RECODE_STATE = 0;
	private static float recodeTime = 0.0f;
	private static double voiceValue = 0.0;
	private Thread timeThread;
	private File file;
	private MMediaPlayer player;


	/**
	 * Does nothing while a recording is already running. The dialog is shown before the recorder
	 * starts; if the start throws, the state becomes ended, the dialog closes and no timer runs.
	 * The later release then finds stop inactive and result 0, so the user sees the too-short
	 * toast.
	 */
	public void start() {
		if (RECODE_STATE != RECORD_ING) {
			// Every recording goes to the same path under external storage, replacing the previous
			// clip; the folder and file are created only when the folder is missing.
			file = new File(Environment.getExternalStorageDirectory(), "myvoice" + "/" + "voice.mp3");
			if (!file.getParentFile().exists()) {
				try {
					file.getParentFile().mkdirs();
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			mp3Recorder = new MP3Recorder(file);
			// Set before the timer thread starts so that its loop condition holds on the first
			// check.
			RECODE_STATE = RECORD_ING;
			result = 0;

			showVoiceDialog();
			// 开始录音
			try {
				mp3Recorder.start();
			} catch (IOException e) {
				e.printStackTrace();
				RECODE_STATE = RECODE_ED;
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				return;
			}
			myThread();

		}
	}


	//录音计时，刷新音量图标，到达最长时间后停止录音
	private Runnable ImageThread = new Runnable() {
		@Override
		public void run() {
			recodeTime = 0.0f;
			while (RECODE_STATE == RECORD_ING) {
				if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
					handler.sendEmptyMessage(16);
				} else {
					try {
						Thread.sleep(200);
						recodeTime += 0.2;
						if (RECODE_STATE == RECORD_ING) {
							voiceValue = mp3Recorder.getVolume();
							handler.sendEmptyMessage(17);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Created while the activity's fields are set up on the main thread, so the no-argument
		// Handler binds to the main looper and these messages touch views on the UI thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
					case 16:
						// The same steps as stop, guarded by the state check so that repeated 16
						// messages or a later release do not stop the recorder twice.
						if (RECODE_STATE == RECORD_ING) {
							RECODE_STATE = RECODE_ED;
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							mp3Recorder.stop();

							voiceValue = 0.0;
						}
						break;
					case 17:
						// result changes only here, so it trails recodeTime by at most one 200 ms
						// tick.
						result = (int) recodeTime;
						setDialogImage();
						break;
				}
			}
		};

	};

	//根据语音时长计算语音气泡宽度，最大为屏幕宽度的一半
	private int getPopWidth(int time) {
		// Example: a 1080 px screen at density 3 gives base 180 and margin 30; per second
		// (540-180-30)/60 = 5 in integer math, so 10 s gives 230 px, 60 s gives 480 px and the cap
		// is 510 px.
		int screenWidth = DisplayUtils.getScreenWidthPixels(this);
		int baseWidth = DisplayUtils.dp2px(this, 60);
		int marginLength = DisplayUtils.dp2px(this, 10);
		int perLength = (screenWidth / 2 - baseWidth - marginLength) / MAX_TIME;
		int popWidth = perLength * time + baseWidth;
		int maxWidth = screenWidth / 2 - marginLength;
		return popWidth > maxWidth ? maxWidth : popWidth;
	}

	/**
	 * Full-screen, untitled recording dialog; dialog_image is the volume icon that setDialogImage
	 * changes.
	 */
	private void showVoiceDialog() {
		dialog = new Dialog(this, R.style.DialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		dialog.setContentView(R.layout.talk_layout);
		dialog_image = (ImageView) dialog.findViewById(R.id.talk_log);
		dialog.show();
	}

	private void myThread() {
		timeThread = new Thread(ImageThread);
		timeThread.start();
	}

	void setDialogImage() {
		// Maps the sampled volume to seven icon levels; values exactly on a boundary (200, 400 and
		// so on) or of 2000 and above match no branch, and the icon stays as it was.
		if (voiceValue < 200.0) {
			dialog_image.setImageResource(R.mipmap.yin1);
		} else if (voiceValue > 200.0 && voiceValue < 400) {
			dialog_image.setImageResource(R.mipmap.yin2);
		} else if (voiceValue > 400.0 && voiceValue < 600) {
			dialog_image.setImageResource(R.mipmap.yin3);
		} else if (voiceValue > 600.0 && voiceValue < 800) {
			dialog_image.setImageResource(R.mipmap.yin4);
		} else if (voiceValue > 800.0 && voiceValue < 1100) {
			dialog_image.setImageResource(R.mipmap.yin5);
		} else if (voiceValue > 1100.0 && voiceValue < 1500) {
			dialog_image.setImageResource(R.mipmap.yin6);
		} else if (voiceValue > 1500.0 && voiceValue < 2000) {
			dialog_image.setImageResource(R.mipmap.yin7);
		}

	}

	public void stop() {

		// Acts only while recording, so after the 60 s auto-stop or a failed start, releasing the
		// button changes nothing here.
		if (RECODE_STATE == RECORD_ING) {
			RECODE_STATE = RECODE_ED;
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			mp3Recorder.stop();
			voiceValue = 0.0;
		}
	}

	public static void stopplay() {
		if (media != null) {
			media.release();
			media = null;
		}
	}

	/**
	 * Confirm dialog after a long enough recording: Submit uploads the clip as type "2" with
	 * result as its duration, and Cancel just closes the dialog, leaving the file to be replaced
	 * by the next recording.
	 */
	public void tishi(Context context) {
		LayoutInflater li = LayoutInflater.from(context);
		View v = li.inflate(R.layout.yijianfankuitishi, null);
		final ImageView chongting = (ImageView) v.findViewById(R.id.imageView1);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				uploadfeedback("2", "", result + "", file); //上传语音
			}
		});
		AlertDialog mAlertDialog = builder.create();
		mAlertDialog.setView(v, 0, 0, 0, 0);
		mAlertDialog.show();
		chongting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				chongting.setImageResource(R.mipmap.chongting2);
				// The first tap builds a player on the recorded file and starts it, with prepare
				// blocking until it is ready. A tap while playing stops it, and the block below
				// then releases the player and resets the icon.
				if (playState == false) {
					media = new MediaPlayer();
					try {
						media.setDataSource(file.getAbsolutePath());
						media.prepare();
						media.start();
						playState = true;
						// When playback ends on its own, this resets the state and the icon and
						// releases the player.
						media.setOnCompletionListener(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								if (playState == true) {
									playState = false;
								}
								Log.d("done", "完成播放");
								stopplay();
								chongting.setImageResource(R.mipmap.chongting);
								chongting.setClickable(true);
							}
						});
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					if (media.isPlaying()) {
						media.stop();
						playState = false;
					} else {
						playState = false;
					}
				}
				// Also runs when prepare or start threw, because playState stayed false, so a
				// player that failed is released at once.
				if (!playState) {
					stopplay();
					chongting.setImageResource(R.mipmap.chongting);
				}
				chongting.setClickable(true);
			}
		});
	}




	/**
	 * Row 0 is a fixed header layout, and row n shows feedBacks item n-1: type "1" uses the text
	 * layout and anything else uses the voice layout. Each row is inflated new and convertView is
	 * not reused, so no state carries over from a recycled row.
	 */
	class MyAdapter extends BaseAdapter {
		private List<FeedBack> feedBacks;
		public MyAdapter(List<FeedBack> feedBacks){
			this.feedBacks=feedBacks;
		}
		@Override
		public int getCount() {
			return feedBacks==null?1:feedBacks.size()+1;
		}

		@Override
		public Object getItem(int position) {
			return feedBacks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View  view;
			if (position==0){
				view= LayoutInflater.from(MineFeedBackActivity.this).inflate(R.layout.adapter_feedback, null);
			}else {
				if (feedBacks.get(position-1).getType().equals("1")){
					view= LayoutInflater.from(MineFeedBackActivity.this).inflate(R.layout.adapter_feedback_text, null);
				}else {
					view= LayoutInflater.from(MineFeedBackActivity.this).inflate(R.layout.adapter_feedback_voice, null);

				}}
			if (position!=0) {
				if (feedBacks.get(position - 1).getType().equals("1")) {
					//  文字
					final LinearLayout ll_reply = (LinearLayout) view.findViewById(R.id.ll_reply);
					final TextView fasong_content = (TextView) view.findViewById(R.id.fasong_content);
					final TextView wenzi_time = (TextView) view.findViewById(R.id.wenzi_time);
					final TextView huifu_content = (TextView) view.findViewById(R.id.huifu_content);
					final TextView huifu_time = (TextView) view.findViewById(R.id.huifu_time);

					// The reply block shows only when the entry has reply text.
					if (TextUtils.isEmpty(feedBacks.get(position - 1).getReply())) {
						ll_reply.setVisibility(View.GONE);
					} else {
						ll_reply.setVisibility(View.VISIBLE);
						huifu_content.setText(feedBacks.get(position - 1).getReply());
						huifu_time.setText(feedBacks.get(position - 1).getReplytime());
					}
					Log.e("===", (fasong_content == null) + "===" + feedBacks.get(position - 1).getDesc());
					fasong_content.setText(feedBacks.get(position - 1).getDesc());
					wenzi_time.setText(feedBacks.get(position - 1).getSubmittime());
				} else {
					//   语音
					final LinearLayout ll_reply = (LinearLayout) view.findViewById(R.id.ll_reply);
					final LinearLayout yy_bg = (LinearLayout) view.findViewById(R.id.yy_bg);
					final TextView wenzi_time = (TextView) view.findViewById(R.id.wenzi_time);
					final TextView huifu_content = (TextView) view.findViewById(R.id.huifu_content);
					final TextView huifu_time = (TextView) view.findViewById(R.id.huifu_time);
					final ImageView yuyin = (ImageView) view.findViewById(R.id.yuyin);

					if (TextUtils.isEmpty(feedBacks.get(position - 1).getReply())) {
						ll_reply.setVisibility(View.GONE);
					} else {
						ll_reply.setVisibility(View.VISIBLE);
						huifu_content.setText(feedBacks.get(position - 1).getReply());
						huifu_time.setText(feedBacks.get(position - 1).getReplytime());
					}
					wenzi_time.setText(feedBacks.get(position - 1).getSubmittime());
					// Zero-based index into feedBacks, captured for the click handler; the item's
					// desc is what goes to PlayListAudio for playback.
					final int realpositon = position - 1;
					ViewGroup.LayoutParams params = yy_bg.getLayoutParams();
					// The duration must parse as whole seconds, or Integer.parseInt throws; the
					// bubble width grows with it, up to half the screen.
					params.width = getPopWidth(Integer.parseInt(feedBacks.get(position - 1).getDuration()));

					yy_bg.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							//播放
							MMediaPlayer.PlayListAudio(yuyin, realpositon, player, feedBacks.get(realpositon).getDesc(),  MineFeedBackActivity.this, adapter);
						}
					});
				}
			}
			return view;
		}
	}
}
