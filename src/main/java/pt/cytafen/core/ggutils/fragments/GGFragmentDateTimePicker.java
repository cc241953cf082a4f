/*
 * Shows a dialog where the user picks a date, a time, or both, and passes the chosen moment to a
 * listener. The caller gets an instance from newInstance and sets the mode, starting calendar,
 * callback and dark flag before showing it, because onCreate reads the theme flag and onCreateView
 * reads the mode and calendar. OK writes the picker values into the same Calendar and passes it
 * on, while Cancel only closes the dialog. The instance is retained across configuration changes,
 * so these settings persist without being saved to a Bundle.
 */
package pt.cytafen.core.ggutils.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import pt.cytafen.core.ggstyles.R;

@Deprecated
public class GGFragmentDateTimePicker extends DialogFragment {

	/**
	 * Read in onCreateView: MODE_TIME hides the date picker, MODE_DATE hides the time picker, and
	 * any other value, including MODE_DATE_AND_TIME, shows both.
	 */
	public static final int MODE_DATE_AND_TIME = 1;
	public static final int MODE_DATE = 2;
	public static final int MODE_TIME = 3;

	public interface OnDateTimeConfirm {
		void onConfirm(Calendar calendar);
	}

	private int _mode = MODE_DATE_AND_TIME;
	/**
	 * Comes from setCalendar, or from the current time if it is null; the OK handler changes this
	 * same object, so a calendar the caller passed in is modified in place.
	 */
	private Calendar _calendar;
	private OnDateTimeConfirm _callback;
	private boolean _darkTheme = false;

	public static GGFragmentDateTimePicker newInstance() {
		return new GGFragmentDateTimePicker();
	}

	public void setMode(int mode) {
		_mode = mode;
	}

	public void setCalendar(Calendar calendar) {
		_calendar = calendar;
	}

	public void setOnDateTimeConfirm(OnDateTimeConfirm callback) {
		_callback = callback;
	}

	public void setDark(boolean dark) {
		_darkTheme = dark;
	}

	/**
	 * setStyle runs before super.onCreate so the theme is set before the dialog is built, which
	 * means setDark has to be called before the fragment is created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (_darkTheme) {
			setStyle(DialogFragment.STYLE_NO_TITLE, R.style.GGDialogThemeDark);
		} else {
			setStyle(DialogFragment.STYLE_NO_TITLE, R.style.GGDialogTheme);
		}
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(pt.cytafen.core.ggutils.R.layout.ggutils_fragment_date_time, container, false);

		// if calendar was not set during creation then get the current date
		if (_calendar == null) {
			_calendar = Calendar.getInstance();
		}

		// get views
		final DatePicker dp_date = view.findViewById(pt.cytafen.core.ggutils.R.id.dp_date);
		dp_date.init(_calendar.get(Calendar.YEAR), _calendar.get(Calendar.MONTH), _calendar.get(Calendar.DAY_OF_MONTH), null);
		if (_mode == MODE_TIME) {
			// hide date picker and change title
			dp_date.setVisibility(View.GONE);
			((TextView) view.findViewById(pt.cytafen.core.ggutils.R.id.tv_title)).setText(pt.cytafen.core.ggutils.R.string.fragment_date_time_h);
		}

		final TimePicker tp_time = view.findViewById(pt.cytafen.core.ggutils.R.id.tp_time);
		tp_time.setIs24HourView(true);
		tp_time.setHour(_calendar.get(Calendar.HOUR_OF_DAY));
		tp_time.setMinute(_calendar.get(Calendar.MINUTE));
		if (_mode == MODE_DATE) {
			// hide time picker and change title
			tp_time.setVisibility(View.GONE);
			((TextView) view.findViewById(pt.cytafen.core.ggutils.R.id.tv_title)).setText(pt.cytafen.core.ggutils.R.string.fragment_date_time_d);
		}

		// set listeners
		Button bt_ok = view.findViewById(pt.cytafen.core.ggutils.R.id.bt_ok);
		bt_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// complete calendar
				_calendar.set(dp_date.getYear(), dp_date.getMonth(), dp_date.getDayOfMonth(), tp_time.getHour(), tp_time.getMinute(), 0);
				if (_callback != null) {
					_callback.onConfirm(_calendar);
				}
				dismiss();
			}
		});
		Button bt_cancel = view.findViewById(pt.cytafen.core.ggutils.R.id.bt_cancel);
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		return view;
	}

	@Override
	public void onDestroyView() {
		// On a retained instance, clearing the listener stops the dialog's dismissal during view
		// teardown, such as on rotation, from being handled as the user closing the fragment.
		if (getDialog() != null && getRetainInstance())
			getDialog().setOnDismissListener(null);
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		getDialog().setCanceledOnTouchOutside(true);
		super.onResume();
	}
}
