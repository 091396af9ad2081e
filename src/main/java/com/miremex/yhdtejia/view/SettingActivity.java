/*
 * Settings screen mirroring ConfigUtil: push, sound, vibration and big-image flags as checkboxes,
 * and quiet-hours start and end as hour spinners. onCreate loads the values. onPause writes them
 * back and then applies push on or off and the silence window to JPush. Edits take effect only
 * once the screen pauses.
 */
package com.miremex.yhdtejia.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import cn.jpush.android.api.JPushInterface;

import com.miremex.library.ConfigUtil;
import com.miremex.yhdtejia.R;

public class SettingActivity extends BackBnBaseActivity {

	private ConfigUtil config;
	private CheckBox push, sound, vibrate, small;
	private Spinner start, end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.account_setting);
		setTitle("设置");
		config = new ConfigUtil(getApplicationContext());
		push = (CheckBox) findViewById(R.id.set_push);
		sound = (CheckBox) findViewById(R.id.set_sound);
		vibrate = (CheckBox) findViewById(R.id.set_vibrate);
		small = (CheckBox) findViewById(R.id.set_small);
		start = (Spinner) findViewById(R.id.set_start);
		end = (Spinner) findViewById(R.id.set_end);
		push.setChecked(config.getPushState());
		sound.setChecked(config.getSoundsState());
		vibrate.setChecked(config.getVibrationState());
		small.setChecked(config.getIsBigImage());
		// Both spinners share one adapter holding hours 0 to 23, so a position equals the hour it
		// shows, which is why positions are stored and restored directly.
		ArrayAdapter<Integer> hours = new ArrayAdapter<Integer>(this, android.R.layout.simple_spinner_item);
		for (int h = 0; h < 24; h++)
			hours.add(h);
		start.setAdapter(hours);
		end.setAdapter(hours);
		start.setSelection(config.getQuietTimeStart());
		end.setSelection(config.getQuietTimeEnd());
	}

	// Stored on leaving; MainActivity and NewDetailActivity read them from ConfigUtil.
	@Override
	protected void onPause() {
		super.onPause();
		Context c = getApplicationContext();
		config.setPushState(push.isChecked());
		config.setSoundsState(sound.isChecked());
		config.setVibrationState(vibrate.isChecked());
		config.setIsBigImage(small.isChecked());
		// Choosing 22 and 7 stores 22 and 7, and JPush then gets silence from 22:00 to 7:00.
		config.setQuietTimeStart(start.getSelectedItemPosition());
		config.setQuietTimeEnd(end.getSelectedItemPosition());
		// Push is resumed or stopped on every pause, whether or not the box changed.
		if (push.isChecked())
			JPushInterface.resumePush(c);
		else
			JPushInterface.stopPush(c);
		// The hours are read back from config just after being stored, so JPush gets the saved
		// values; minutes are always 0.
		JPushInterface.setSilenceTime(c, config.getQuietTimeStart(), 0, config.getQuietTimeEnd(), 0);
	}
}
