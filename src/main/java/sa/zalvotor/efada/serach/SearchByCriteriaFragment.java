/*
 * Lets the user pick a from/to date range and result and status filters, keeps the choices in one
 * CriteriaSearchDto, and hands that object to the host activity when the search area is tapped.
 * The view is inflated in onCreateView and wired in init from onViewCreated, so every findViewById
 * runs against mRootView after inflation. The date pickers, the spinners and the search check all
 * read and write the same mCriteriaSearchDto. The host activity must implement
 * SearchClickListener, and it is held only between onAttach and onDetach.
 */
package sa.zalvotor.efada.serach;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import sa.zalvotor.efada.R;

public class SearchByCriteriaFragment extends Fragment {
	/**
	 * Both the from and the to dialog are added to the fragment manager under this one tag.
	 */
	public static final String DATEPICKER_TAG = "date_picker_tag";
	private View mRootView;
	/**
	 * A single criteria object that the pickers and spinners change in place; the listener
	 * receives this same reference, not a snapshot.
	 */
	private CriteriaSearchDto mCriteriaSearchDto; 
	private SearchClickListener mListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_criteria_search, container, false);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		init();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Fails at attach time so the cast below cannot fail later; a host without the callback is
		// rejected at once.
		if(!(activity instanceof SearchClickListener)){
			throw new IllegalArgumentException("Activity must implement SearchClickListener.");
		}
		mListener = (SearchClickListener) activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that a click arriving after detach finds null and is dropped by the check in
		// initSearchButton.
		mListener = null;
	}
	
	private void init(){
		// Every view creation starts from fresh defaults: both spinner indexes at 0, the first
		// item of each array, and a range from yesterday to now.
		mCriteriaSearchDto = new CriteriaSearchDto();
		mCriteriaSearchDto.setStatusIndex(0);
		mCriteriaSearchDto.setResultIndex(0);
		
		Calendar calendar = Calendar.getInstance();
		mCriteriaSearchDto.setToDate(calendar.getTime());
		// The to date is shown before calendar.add runs because the same Calendar is then moved
		// back one day for the from date. If today is the 1st, the from side shows the last day of
		// the previous month with that month's abbreviation.
		displayToDate(calendar.get(Calendar.DAY_OF_MONTH), calendar.getTime());
		calendar.add(Calendar.DATE, -1);
		mCriteriaSearchDto.setFromDate(calendar.getTime());
		displayFromDate(calendar.get(Calendar.DAY_OF_MONTH), calendar.getTime());
		
	    initFromDatePicker();
		initToDatePicker();
		initSpinner();
		initSearchButton();
	}
	
	private void initFromDatePicker(){
		ViewGroup fromDateLayout = (ViewGroup)mRootView.findViewById(R.id.fromDateLayout);

		fromDateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showFromPopup();
			}
		});
	}
	
	private void showFromPopup(){
		final Calendar selectedCalendar = Calendar.getInstance();
		// The dialog opens on the stored from date, so reopening it shows the last pick rather
		// than today.
		selectedCalendar.setTime(mCriteriaSearchDto.getFromDate());
		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear,
					int dayOfMonth) {
				// getInstance starts at the current moment and set replaces only year, month and
				// day, so the stored date keeps the current time of day; isValidForm removes it
				// before comparing.
				Calendar c = Calendar.getInstance();
				c.set(year, monthOfYear, dayOfMonth);
				mCriteriaSearchDto.setFromDate(c.getTime());
				displayFromDate(dayOfMonth, mCriteriaSearchDto.getFromDate());
			}
		}, selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH), true);
		datePickerDialog.setVibrate(true);
		Calendar currentCalendar = Calendar.getInstance();
		// Only the years from ten years back up to the current year can be chosen.
		datePickerDialog.setYearRange(currentCalendar.get(Calendar.YEAR) - 10, currentCalendar.get(Calendar.YEAR));
		datePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
	}
	
	private void showToPopup(){
		final Calendar selectedCalendar = Calendar.getInstance();
		selectedCalendar.setTime(mCriteriaSearchDto.getToDate());
		DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear,
					int dayOfMonth) {
				Calendar c = Calendar.getInstance();
				c.set(year, monthOfYear, dayOfMonth);
				mCriteriaSearchDto.setToDate(c.getTime());
				displayToDate(dayOfMonth, mCriteriaSearchDto.getToDate());
			}
		}, selectedCalendar.get(Calendar.YEAR), selectedCalendar.get(Calendar.MONTH), selectedCalendar.get(Calendar.DAY_OF_MONTH), true);
		datePickerDialog.setVibrate(true);
		Calendar currentCalendar = Calendar.getInstance();
		datePickerDialog.setYearRange(currentCalendar.get(Calendar.YEAR) - 10, currentCalendar.get(Calendar.YEAR));
		datePickerDialog.show(getFragmentManager(), DATEPICKER_TAG);
	}
	
	private void displayFromDate(int dayOfMonth, Date date){
		TextView fromDayTextView = (TextView)mRootView.findViewById(R.id.fromDayTextView);
		TextView fromMonthTextView = (TextView)mRootView.findViewById(R.id.fromMonthTextView);
		
		fromDayTextView.setText(String.valueOf(dayOfMonth));
		// The month abbreviation uses the device's default locale, and the day number comes from
		// the caller rather than from date.
		fromMonthTextView.setText(new SimpleDateFormat("MMM").format(date));
	}
	
	private void initToDatePicker(){
		ViewGroup toDateLayout = (ViewGroup)mRootView.findViewById(R.id.toDateLayout);

		toDateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showToPopup();
			}
		});
	}
	
	private void displayToDate(int dayOfMonth, Date date){
		TextView toDayTextView = (TextView)mRootView.findViewById(R.id.toDayTextView);
		TextView toMonthTextView = (TextView)mRootView.findViewById(R.id.toMonthTextView);
		
		toDayTextView.setText(String.valueOf(dayOfMonth));
		toMonthTextView.setText(new SimpleDateFormat("MMM").format(date));
	}
	
	private void initSpinner(){
		Spinner resultSpinner = (Spinner)mRootView.findViewById(R.id.resultSpinner);
		Spinner statusSpinner = (Spinner)mRootView.findViewById(R.id.statusSpinner);
		// Only the selected position is stored, not the text, so the order of items in
		// result_array and status_array decides which values reach the search.
		ArrayAdapter<CharSequence> resultAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.result_array, R.layout.adapter_spinner_item);
		ArrayAdapter<CharSequence> statusAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.status_array, R.layout.adapter_spinner_item);
		resultSpinner.setAdapter(resultAdapter);
		statusSpinner.setAdapter(statusAdapter);
		resultSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Android also calls this once, with position 0, when the spinner is first laid
				// out, which matches the default set in init.
				mCriteriaSearchDto.setResultIndex(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				mCriteriaSearchDto.setStatusIndex(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}
	
	private void initSearchButton(){
		ViewGroup searchLayout = (ViewGroup)mRootView.findViewById(R.id.searchLayout);
		searchLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An invalid range shows a toast and stops here; a null listener, after detach,
				// drops the click silently.
				if(isValidForm() && mListener != null){
					mListener.onSearchByCriteriaClicked(mCriteriaSearchDto);
				}
			}
		});
	}
	
	private boolean isValidForm(){
		// Compares calendar days only: a from date on the same day as the to date passes even if
		// its time of day is later. Only a later day fails; for example, a from date one day after
		// the to date makes after() true and shows the error toast.
		if(clearTimeFromDate(mCriteriaSearchDto.getFromDate()).after(clearTimeFromDate(mCriteriaSearchDto.getToDate()))){
			Toast.makeText(getActivity(), getString(R.string.from_to_date_validation_error), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
	
	private Date clearTimeFromDate(Date date){
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		
		return calendar.getTime();
	}
	
	public interface SearchClickListener{
		public void onSearchByCriteriaClicked(CriteriaSearchDto criteriaSearchDto);
	}
	
	/**
	 * Holds the chosen range and the two spinner positions. It is Serializable so it can travel in
	 * a Bundle, where the result list fragment reads it under the key criteriaSearchDto.
	 */
	public static class CriteriaSearchDto implements Serializable{
		private Date mFromDate;
		private Date mToDate;
		private int mResultIndex;
		private int mStatusIndex;
		
		public Date getFromDate() {
			return mFromDate;
		}
		public void setFromDate(Date fromDate) {
			this.mFromDate = fromDate;
		}
		public Date getToDate() {
			return mToDate;
		}
		public void setToDate(Date toDate) {
			this.mToDate = toDate;
		}
		public int getResultIndex() {
			return mResultIndex;
		}
		public void setResultIndex(int resultIndex) {
			this.mResultIndex = resultIndex;
		}
		public int getStatusIndex() {
			return mStatusIndex;
		}
		public void setStatusIndex(int statusIndex) {
			this.mStatusIndex = statusIndex;
		}
	}
}
