/*
 * Shows how payments were applied to one invoice: the amount due, a list of payment breakdown rows
 * and their summed total. The invoice arrives as an ARObject extra. initData asks ARDBModel for
 * the breakdown, seeding the request with a row built from the invoice's uploaded payment total.
 * It then fills a RecyclerView and two amount fields. The toolbar's up arrow simply finishes the
 * activity.
 */
package com.renbedor.android.account_receivables;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renbedor.android.R;
import com.renbedor.android.util.AppThemeUtils;
import com.renbedor.android.util.StringUtils;
import com.google.android.material.textfield.TextInputEditText;

import java.util.List;

public class PaymentBreakdownActivity extends AppCompatActivity {
	
	private final String TAG = getClass().getSimpleName();
	private ARObject mArObject;
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		final SharedPreferences preferences = getSharedPreferences( "renbedor", Context.MODE_PRIVATE );
		// The theme has to be set before setContentView. A stored app_theme that is not a string
		// falls back to the default theme.
		try
		{
			setTheme( AppThemeUtils.getThemeResId( preferences.getString("app_theme", "default") ) );
		}
		catch( ClassCastException ignored )
		{
			setTheme( AppThemeUtils.getThemeResId( "default" ) );
		}
		setContentView( R.layout.activity_payment_breakdown );
		
		// Read before initData, which uses it for the invoice number and the running balance.
		mArObject = getIntent().getParcelableExtra( "key_account_receivable" );
		
		initToolbar();
		initData();
		
	}
	
	private void initToolbar()
	{
		Toolbar toolbar = findViewById( R.id.main_toolbar );
		setSupportActionBar( toolbar );
		
		getSupportActionBar().setDisplayHomeAsUpEnabled( true );
		getSupportActionBar().setTitle( "Payment Breakdown" );
		
	}
	
	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		// Only up is handled, and returning true marks every item as consumed.
		switch( item.getItemId() ) {
			case android.R.id.home:
				finish();
		}
		return true;
	}
	
	private void initData() {
		ARDBModel arDBModel = new ARDBModel( this );
		// The extra PaymentBreakdownObject carries the uploaded payment amount already formatted
		// by twoDecimalFormatter. The rows that come back both fill the list and feed the payment
		// total.
		List< PaymentBreakdownObject > mListBreakdown = arDBModel.getBreakdown(
				mArObject.invoiceNumber,
				new PaymentBreakdownObject( mArObject.invoiceNumber,
						StringUtils.twoDecimalFormatter( arDBModel.getEmsUploadedPaymentMade( mArObject.invoiceNumber ) )
				)
		);
		
		PaymentBreakdownAdapter paymentBreakdownAdapter = new PaymentBreakdownAdapter( this, mListBreakdown );
		RecyclerView recyclerView = findViewById( R.id.rv_breakdown );
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager( this );
		
		// setMargins takes raw pixels, so each side gets 8 pixels rather than 8
		// density-independent units.
		ViewGroup.MarginLayoutParams marginLayoutParams = ( ViewGroup.MarginLayoutParams ) recyclerView.getLayoutParams();
		
		int recyclerViewPadding = 8;
		marginLayoutParams.setMargins( recyclerViewPadding, recyclerViewPadding, recyclerViewPadding, recyclerViewPadding );
		
		recyclerView.setItemAnimator( new DefaultItemAnimator() );
		recyclerView.setLayoutManager( linearLayoutManager );
		recyclerView.setLayoutParams( marginLayoutParams );
		// Tells the RecyclerView its own size does not depend on the adapter's contents, so
		// changes to items need not trigger a full relayout.
		recyclerView.setHasFixedSize( true );
		recyclerView.setAdapter( paymentBreakdownAdapter );
		
		TextInputEditText txtAmountDue = findViewById( R.id.txt_amount_due );
		
		// Amount due is the invoice's running balance, converted to a double and formatted with
		// twoDecimalFormatter.
		txtAmountDue.setText( StringUtils.twoDecimalFormatter( mArObject.mRunningBalance.doubleValue() ) );
		
		TextInputEditText txtPaymentMade = findViewById( R.id.txt_payment_made );
		
		// Payment made is the sum of all breakdown rows, which includes the seeded row if
		// getBreakdown returns it.
		txtPaymentMade.setText( StringUtils.twoDecimalFormatter( computeTotalPayment( mListBreakdown ) ) );
		
	}
	
	/**
	 * Parses cash, check and deduction of each row as doubles and adds them up. For example, rows
	 * (100, 50, 0) and (20, 0, 5) give 175. An empty list gives 0, and a null or non-numeric field
	 * throws.
	 */
	private double computeTotalPayment( List< PaymentBreakdownObject > paymentBreakdownObjects ) {
		double paymentSum = 0;
		
		for( PaymentBreakdownObject paymentBreakdownObject : paymentBreakdownObjects ) {
			double cash = Double.parseDouble( paymentBreakdownObject.cash );
			double check = Double.parseDouble( paymentBreakdownObject.check );
			double deduction = Double.parseDouble( paymentBreakdownObject.deduction );
			
			paymentSum += cash + check + deduction;
		}
		return paymentSum;
	}
}
