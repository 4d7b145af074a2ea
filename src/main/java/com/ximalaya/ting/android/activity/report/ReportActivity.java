package com.ximalaya.ting.android.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;

/**
 * 举报声音("report_type" 0, "track_id")或专辑("report_type" 2, "album_id"): 选一个原因, 可以再写几句.
 */
public class ReportActivity extends BaseActivity {
	private int mReportType;
	private long mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_report);
		initCommon();
		mReportType = getIntent().getIntExtra("report_type", 0);
		mId = getIntent().getLongExtra(mReportType == 2 ? "album_id" : "track_id", 0);
		setTitleText(mReportType == 2 ? "举报专辑" : "举报声音");
		findViewById(R.id.report_submit).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RadioGroup reasons = (RadioGroup) findViewById(R.id.report_reasons);
				if (reasons.getCheckedRadioButtonId() == -1) {
					showToast("请选择举报原因");
					return;
				}
				String reason = ((RadioButton) findViewById(reasons.getCheckedRadioButtonId())).getText().toString();
				new ReportTask().myexec(reason, ((EditText) findViewById(R.id.report_content)).getText().toString());
			}
		});
	}

	class ReportTask extends MyAsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("reportType", "" + mReportType);
			map.put(mReportType == 2 ? "albumId" : "trackId", "" + mId);
			map.put("reason", params[0]);
			map.put("content", params[1]);
			String json = new HttpUtil(mAppContext).executePost(ApiUtil.getApiHost() + "mobile/report", map);
			try {
				JSONObject result = JSON.parseObject(json);
				return result.getIntValue("ret") == 0 ? null : result.getString("msg");
			} catch (Exception e) {
				return "网络错误，请稍后再试";
			}
		}

		@Override
		protected void onPostExecute(String error) {
			if (error != null) {
				showToast(error);
			} else {
				showToast("举报成功，我们会尽快处理");
				finish();
			}
		}
	}
}
