/*
 * Renders a collection remittance as fixed-width receipt text for printing, and as an Android view
 * tree for on-screen preview. Both generatePrintData and getPreview run the same pass. They group
 * the collections by account, list each collection's checks and cash with a subtotal, and keep
 * running cash and check totals for a summary. Then they list the remittance's denomination counts
 * and its remitted checks. The counts come from a JSON object, so a lookup failure ends output
 * early, and whatever was built by then is returned. Text lines are padded or centred to
 * LINE_LENGTH, while the preview uses weighted horizontal rows to get the same right alignment.
 */
package com.renbedor.android.crr;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbedor.android.var.Check;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class CrrPrintPreviewUtil {
    /**
     * Groups thousands and always prints two decimals: 1234567.5 becomes "1,234,567.50" and 0
     * becomes "0.00". The separator characters follow the default locale.
     */
    final static NumberFormat cashFormat = new DecimalFormat(",##0.00");

    /**
     * Width of every printed line; each label's length is subtracted from it so that label plus
     * padded value ends exactly at this column.
     */
    private static final int LINE_LENGTH = 40;
    private static final String DIVIDER = "------------------------------------";
    private static final String SUB_DIVIDER = "********************";
    private static final String UNDERLINE = "__________";
    private static final String TOTAL_LINE = "---------------";

    /**
     * Builds the receipt as one string with CRLF line endings, in the same section order as
     * getPreview. Its header adds a centred title and sub-divider that the preview lacks.
     */
    public static String generatePrintData(ArrayList<CollectionRemittanceObject> collections,
                                           Remittance remittance, String leftText, String rightText) {

        StringBuilder builder = new StringBuilder();

        builder.append(StringUtils.center("-- COLLECTION REMITTANCE -- ", LINE_LENGTH));
        builder.append("\r\n");
        builder.append(StringUtils.center(SUB_DIVIDER, LINE_LENGTH));
        builder.append("\r\n");

        // rightText is padded to the columns left after leftText, so it ends at column 40. If
        // leftText is 40 characters or longer, the pad size is zero or negative and leftPad
        // returns rightText unpadded. No line break follows, because each account block and the
        // totals block start with one.
        builder.append(leftText);
        builder.append(StringUtils.leftPad(rightText, LINE_LENGTH - leftText.length()));

        // Accounts come back in the order of their first appearance in collections, so the printed
        // order follows the input list.
        ArrayList<CollectionRemittanceObjectPerAccount> collectionPerAccount
                = groupCollectionsByAccount(collections);

        BigDecimal totalCash = BigDecimal.ZERO;
        BigDecimal totalCheck = BigDecimal.ZERO;

        for (CollectionRemittanceObjectPerAccount accountGroup : collectionPerAccount) {
            builder.append("\r\n");
            builder.append(StringUtils.center(DIVIDER, LINE_LENGTH));
            builder.append("\r\n");
            builder.append(accountGroup.accountName);
            builder.append("\r\n");

            for (CollectionRemittanceObject collection : accountGroup.collections) {
                // Reset for each collection so the subtotal line covers only that branch's checks
                // plus its cash.
                BigDecimal totalCheckPerCollection = BigDecimal.ZERO;
                builder.append(collection.branchName);
                builder.append("\r\n");

                for (Check check : collection.checks) {
                    builder.append("CHECK");
                    // "CHECK" takes 5 columns, so the amount is padded to 35. For example, 1500
                    // formats as "1,500.00" (8 chars) and gets 27 leading spaces.
                    builder.append(StringUtils.leftPad(cashFormat.format(check.amount), LINE_LENGTH - 5));
                    builder.append("\r\n");
                    totalCheckPerCollection = totalCheckPerCollection.add(check.amount);
                    // The check total also accumulates globally, for the TOTAL CHECK line after
                    // all accounts.
                    totalCheck = totalCheck.add(check.amount);
                }

                // Subtotal for one collection: checks of 1,000.00 and 250.50 plus cash of 300.00
                // give 1,550.50.
                BigDecimal grandTotal = totalCheckPerCollection.add(collection.totalCash);
                totalCash = totalCash.add(collection.totalCash);

                builder.append("CASH");
                builder.append(StringUtils.leftPad(cashFormat.format(collection.totalCash), LINE_LENGTH - 4));
                builder.append("\r\n");
                // A short rule followed by the subtotal, both right-aligned to column 40 so they
                // sit under the amounts above.
                builder.append(StringUtils.leftPad(TOTAL_LINE, LINE_LENGTH));
                builder.append("\r\n");
                builder.append(StringUtils.leftPad(cashFormat.format(grandTotal), LINE_LENGTH));
                builder.append("\r\n");
            }
        }

        builder.append("\r\n");
        builder.append(StringUtils.center("------------------------------------", LINE_LENGTH));
        builder.append("\r\nTOTAL CASH:");
        // The pad widths 11, 12 and 17 equal the lengths of "TOTAL CASH:", "TOTAL CHECK:" and
        // "TOTAL REMITTANCE:", so each summary line is 40 wide.
        builder.append(StringUtils.leftPad(cashFormat.format(totalCash), LINE_LENGTH - 11));
        builder.append("\r\nTOTAL CHECK:");
        builder.append(StringUtils.leftPad(cashFormat.format(totalCheck), LINE_LENGTH - 12));
        builder.append("\r\nTOTAL REMITTANCE:");
        // The remittance total is summed from the collections' cash and checks, not from the cash
        // breakdown below.
        builder.append(StringUtils.leftPad(cashFormat.format(totalCheck.add(totalCash)), LINE_LENGTH - 17));


        builder.append("\r\n");
        builder.append(StringUtils.center(DIVIDER, LINE_LENGTH));
        builder.append("\r\n");

        builder.append(StringUtils.center("**CASH BREAKDOWN**", LINE_LENGTH));
        builder.append("\r\n");

        // JSONObject.getInt throws JSONException when a key is missing or its value is not
        // numeric. Every denomination and check line after that point is then skipped.
        try {
            // A denomination prints only when its count is positive. The amount is count times
            // face value, so 3 notes of 1000 print centred as "1000 x 3 = 3,000.00".
            int cash1000 = remittance.cashBreakdown.getInt("1000");
            if (cash1000 > 0) {
                builder.append(StringUtils.center(String.format(Locale.US, "1000 x %d = %s", cash1000,
                        cashFormat.format(cash1000 * 1000)), LINE_LENGTH));
                builder.append("\r\n");
            }

            int cash500 = remittance.cashBreakdown.getInt("500");
            if (cash500 > 0) {
                builder.append(StringUtils.center(String.format(Locale.US, "500 x %d = %s", cash500,
                        cashFormat.format(cash500 * 500)), LINE_LENGTH));
                builder.append("\r\n");
            }

            int cash200 = remittance.cashBreakdown.getInt("200");
            if (cash200 > 0) {
                builder.append(StringUtils.center(String.format(Locale.US, "200 x %d = %s", cash200,
                        cashFormat.format(cash200 * 200)), LINE_LENGTH));
                builder.append("\r\n");
            }

            int cash100 = remittance.cashBreakdown.getInt("100 ");
            if (cash100 > 0) {
                builder.append(StringUtils.center(String.format(Locale.US, "100 x %d = %s", cash100,
                        cashFormat.format(cash100 * 100)), LINE_LENGTH));
                builder.append("\r\n");
            }

            int cash50 = remittance.cashBreakdown.getInt("50 ");
            if (cash50 > 0) {
                builder.append(StringUtils.center(String.format(Locale.US, "50 x %d = %s", cash50,
                        cashFormat.format(cash50 * 50)), LINE_LENGTH));
                builder.append("\r\n");
            }

            int cash20 = remittance.cashBreakdown.getInt("20 ");
            if (cash20 > 0) {
                builder.append(StringUtils.center(String.format(Locale.US, "20 x %d = %s", cash20,
                        cashFormat.format(cash20 * 20)), LINE_LENGTH));
                builder.append("\r\n");
            }

            int cash10 = remittance.cashBreakdown.getInt("10 ");
            if (cash10 > 0) {
                builder.append(StringUtils.center(String.format(Locale.US, "10 x %d = %s", cash10,
                        cashFormat.format(cash10 * 10)), LINE_LENGTH));
                builder.append("\r\n");
            }

            int cash5 = remittance.cashBreakdown.getInt("5 ");
            if (cash5 > 0) {
                builder.append(StringUtils.center(String.format(Locale.US, "5 x %d = %s", cash5,
                        cashFormat.format(cash5 * 5)), LINE_LENGTH));
                builder.append("\r\n");
            }

            int cash1 = remittance.cashBreakdown.getInt("1 ");
            if (cash1 > 0) {
                // The count is formatted directly because the face value is 1: 12 gives "1 x 12 =
                // 12.00".
                builder.append(StringUtils.center(String.format(Locale.US, "1 x %d = %s", cash1,
                        cashFormat.format(cash1)), LINE_LENGTH));
                builder.append("\r\n");
            }

            int cash25c = remittance.cashBreakdown.getInt("25c ");
            if (cash25c > 0) {
                // Coin amounts are computed as doubles and rounded by the format, so 7 × 0.25
                // prints "0.25 x 7 = 1.75".
                builder.append(StringUtils.center(String.format(Locale.US, "0.25 x %d = %s", cash25c,
                        cashFormat.format(cash25c * 0.25)), LINE_LENGTH));
                builder.append("\r\n");
            }

            int cash10c = remittance.cashBreakdown.getInt("10c ");
            if (cash10c > 0) {
                builder.append(StringUtils.center(String.format(Locale.US, "0.10 x %d = %s", cash10c,
                        cashFormat.format(cash10c * 0.10)), LINE_LENGTH));
                builder.append("\r\n");
            }

            int cash5c = remittance.cashBreakdown.getInt("5c ");
            if (cash5c > 0) {
                builder.append(StringUtils.center(String.format(Locale.US, "0.05 x %d = %s", cash5c,
                        cashFormat.format(cash5c * 0.05)), LINE_LENGTH));
                builder.append("\r\n");
            }

            // The test adds counts, not amounts, so the message appears only when every
            // denomination count is zero.
            if (cash1000 + cash500 + cash200 + cash100 + cash50 + cash20 + cash10 + cash5 + cash1 +
                    cash25c + cash10c + cash5c == 0) {
                builder.append(StringUtils.center("-- NO CASH REMITTED --", LINE_LENGTH));
            }

            builder.append("\r\n");
            builder.append(StringUtils.center(DIVIDER, LINE_LENGTH));
            builder.append("\r\n");

            // These checks come from the remittance itself, separate from the per-collection
            // checks listed above. Each one gets four padded lines and a blank line.
            if (remittance.checksRemitted.size() > 0) {
                builder.append(StringUtils.center("**CHECK COLLECTION**", LINE_LENGTH));
                builder.append("\r\n");

                for (Check check : remittance.checksRemitted) {
                    builder.append("Bank:");
                    // "Bank:" is 5 columns wide, so the bank name is padded to 35. The later
                    // widths of 9 and 7 match "Check No:" and "Amount:" in the same way.
                    builder.append(StringUtils.leftPad(check.bankOfCheck, LINE_LENGTH - 5));
                    builder.append("\r\n");
                    builder.append("Check No:");
                    builder.append(StringUtils.leftPad(check.checkNumber, LINE_LENGTH - 9));
                    builder.append("\r\n");
                    builder.append("Date:");
                    builder.append(StringUtils.leftPad(check.checkDate, LINE_LENGTH - 5));
                    builder.append("\r\n");
                    builder.append("Amount:");
                    builder.append(StringUtils.leftPad(cashFormat.format(check.amount), LINE_LENGTH - 7));
                    builder.append("\r\n\r\n");
                }
            }
        } catch (JSONException e) {
            // The text appended before the failing lookup is still returned below.
            e.printStackTrace();
        }

        return builder.toString();
    }

    /**
     * Builds the same content as generatePrintData as a vertical LinearLayout of TextViews, for
     * display. It starts with the left/right row and has no title line. Rows that pair a label
     * with an amount use horizontalLayoutLabel, so amounts line up on the right edge instead of
     * being space-padded.
     */
    static View getPreview(Context context, ArrayList<CollectionRemittanceObject> collections,
                           Remittance remittance, String leftText, String rightText) {

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);

        container.addView(horizontalLayoutLabel(context, leftText, rightText));

        ArrayList<CollectionRemittanceObjectPerAccount> collectionPerAccount
                = groupCollectionsByAccount(collections);

        BigDecimal totalCash = BigDecimal.ZERO;
        BigDecimal totalCheck = BigDecimal.ZERO;

        for (CollectionRemittanceObjectPerAccount accountGroup : collectionPerAccount) {
            container.addView(getDivider(context));

            TextView tv1 = new TextView(context);
            tv1.setText(accountGroup.accountName);
            container.addView(tv1);

            for (CollectionRemittanceObject collection : accountGroup.collections) {
                BigDecimal totalCheckPerCollection = BigDecimal.ZERO;
                // tv1 is reused as a scratch reference; each row gets a fresh TextView, because a
                // view can be added to only one parent.
                tv1 = new TextView(context);
                tv1.setText(collection.branchName);
                container.addView(tv1);

                for (Check check : collection.checks) {
                    container.addView(horizontalLayoutLabel(context, "CHECK", cashFormat.format(check.amount)));
                    totalCheckPerCollection = totalCheckPerCollection.add(check.amount);
                    totalCheck = totalCheck.add(check.amount);
                }

                BigDecimal grandTotal = totalCheckPerCollection.add(collection.totalCash);
                totalCash = totalCash.add(collection.totalCash);

                container.addView(horizontalLayoutLabel(context, "CASH", cashFormat.format(collection.totalCash)));

                tv1 = new TextView(context);
                // A TextView added without layout params to a vertical LinearLayout spans the full
                // width, so END gravity right-aligns the rule and subtotal under the amounts.
                tv1.setGravity(Gravity.TOP | Gravity.END);
                // The trailing newline leaves a blank line before the next branch.
                tv1.setText(String.format(Locale.US, "%1$s\n%2$s\n"
                        , TOTAL_LINE, cashFormat.format(grandTotal)));
                container.addView(tv1);
            }
        }
        container.addView(getDivider(context));

        container.addView(horizontalLayoutLabel(context, "TOTAL CASH:", cashFormat.format(totalCash)));
        container.addView(horizontalLayoutLabel(context, "TOTAL CHECK:", cashFormat.format(totalCheck)));
        container.addView(horizontalLayoutLabel(context, "TOTAL REMITTANCE:", cashFormat.format(totalCheck.add(totalCash))));

        container.addView(getDivider(context));

        TextView tv1 = new TextView(context);
        tv1.setGravity(Gravity.CENTER);
        tv1.setText("**CASH BREAKDOWN**");
        container.addView(tv1);

        // As in the text version, views added before a JSONException stay in the container, and
        // the rest of the breakdown and check list is left out.
        try {
            int cash1000 = remittance.cashBreakdown.getInt("1000");
            if (cash1000 > 0) {
                tv1 = new TextView(context);
                tv1.setGravity(Gravity.CENTER);
                tv1.setText(String.format(Locale.US, "1000 x %d = %s", cash1000,
                        cashFormat.format(cash1000 * 1000)));
                container.addView(tv1);
            }

            int cash500 = remittance.cashBreakdown.getInt("500");
            if (cash500 > 0) {
                tv1 = new TextView(context);
                tv1.setGravity(Gravity.CENTER);
                tv1.setText(String.format(Locale.US, "500 x %d = %s", cash500,
                        cashFormat.format(cash500 * 500)));
                container.addView(tv1);
            }

            int cash200 = remittance.cashBreakdown.getInt("200");
            if (cash200 > 0) {
                tv1 = new TextView(context);
                tv1.setGravity(Gravity.CENTER);
                tv1.setText(String.format(Locale.US, "200 x %d = %s", cash200,
                        cashFormat.format(cash200 * 200)));
                container.addView(tv1);
            }

            int cash100 = remittance.cashBreakdown.getInt("100 ");
            if (cash100 > 0) {
                tv1 = new TextView(context);
                tv1.setGravity(Gravity.CENTER);
                tv1.setText(String.format(Locale.US, "100 x %d = %s", cash100,
                        cashFormat.format(cash100 * 100)));
                container.addView(tv1);
            }

            int cash50 = remittance.cashBreakdown.getInt("50 ");
            if (cash50 > 0) {
                tv1 = new TextView(context);
                tv1.setGravity(Gravity.CENTER);
                tv1.setText(String.format(Locale.US, "50 x %d = %s", cash50,
                        cashFormat.format(cash50 * 50)));
                container.addView(tv1);
            }

            int cash20 = remittance.cashBreakdown.getInt("20 ");
            if (cash20 > 0) {
                tv1 = new TextView(context);
                tv1.setGravity(Gravity.CENTER);
                tv1.setText(String.format(Locale.US, "20 x %d = %s", cash20,
                        cashFormat.format(cash20 * 20)));
                container.addView(tv1);
            }

            int cash10 = remittance.cashBreakdown.getInt("10 ");
            if (cash10 > 0) {
                tv1 = new TextView(context);
                tv1.setGravity(Gravity.CENTER);
                tv1.setText(String.format(Locale.US, "10 x %d = %s", cash10,
                        cashFormat.format(cash10 * 10)));
                container.addView(tv1);
            }

            int cash5 = remittance.cashBreakdown.getInt("5 ");
            if (cash5 > 0) {
                tv1 = new TextView(context);
                tv1.setGravity(Gravity.CENTER);
                tv1.setText(String.format(Locale.US, "5 x %d = %s", cash5,
                        cashFormat.format(cash5 * 5)));
                container.addView(tv1);
            }

            int cash1 = remittance.cashBreakdown.getInt("1 ");
            if (cash1 > 0) {
                tv1 = new TextView(context);
                tv1.setGravity(Gravity.CENTER);
                tv1.setText(String.format(Locale.US, "1 x %d = %s", cash1,
                        cashFormat.format(cash1)));
                container.addView(tv1);
            }

            int cash25c = remittance.cashBreakdown.getInt("25c ");
            if (cash25c > 0) {
                tv1 = new TextView(context);
                tv1.setGravity(Gravity.CENTER);
                tv1.setText(String.format(Locale.US, "0.25 x %d = %s", cash25c,
                        cashFormat.format(cash25c * 0.25)));
                container.addView(tv1);
            }

            int cash10c = remittance.cashBreakdown.getInt("10c ");
            if (cash10c > 0) {
                tv1 = new TextView(context);
                tv1.setGravity(Gravity.CENTER);
                tv1.setText(String.format(Locale.US, "0.10 x %d = %s", cash10c,
                        cashFormat.format(cash10c * 0.10)));
                container.addView(tv1);
            }

            int cash5c = remittance.cashBreakdown.getInt("5c ");
            if (cash5c > 0) {
                tv1 = new TextView(context);
                tv1.setGravity(Gravity.CENTER);
                tv1.setText(String.format(Locale.US, "0.05 x %d = %s", cash5c,
                        cashFormat.format(cash5c * 0.05)));
                container.addView(tv1);
            }

            // As in the text version, the test adds counts, so the notice shows only when all are
            // zero.
            if (cash1000 + cash500 + cash200 + cash100 + cash50 + cash20 + cash10 + cash5 + cash1 +
                    cash25c + cash10c + cash5c == 0) {
                tv1 = new TextView(context);
                tv1.setGravity(Gravity.CENTER);
                tv1.setText("-- NO CASH REMITTED --");
                container.addView(tv1);
            }

            container.addView(getDivider(context));

            if (remittance.checksRemitted.size() > 0) {
                tv1 = new TextView(context);
                tv1.setGravity(Gravity.CENTER);
                tv1.setText("**CHECK COLLECTION**");
                container.addView(tv1);

                for (Check check : remittance.checksRemitted) {
                    container.addView(horizontalLayoutLabel(context, "Bank:", check.bankOfCheck));
                    container.addView(horizontalLayoutLabel(context, "Check no:", check.checkNumber));
                    container.addView(horizontalLayoutLabel(context, "Date:", check.checkDate));
                    container.addView(horizontalLayoutLabel(context, "Amount:", cashFormat.format(check.amount)));
                    // A single-space TextView acts as a blank spacer line between checks.
                    tv1 = new TextView(context);
                    tv1.setText(" ");
                    container.addView(tv1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return container;
    }

    /**
     * A centred TextView holding the dashed rule, used between preview sections.
     */
    private static TextView getDivider(Context context) {
        TextView divider = new TextView(context);
        divider.setGravity(Gravity.CENTER);
        divider.setText(DIVIDER);
        return divider;
    }

    /**
     * Groups collections into per-account buckets with a linear search of the groups built so far.
     * Input order is kept both across groups and inside each group. Each collection must have a
     * non-null accountCode, because equals is called on it.
     */
    private static ArrayList<CollectionRemittanceObjectPerAccount> groupCollectionsByAccount(
            ArrayList<CollectionRemittanceObject> collections) {
        ArrayList<CollectionRemittanceObjectPerAccount> collectionPerAccount = new ArrayList<>();

        for (CollectionRemittanceObject collection : collections) {
            boolean added = false;

            for (CollectionRemittanceObjectPerAccount accountGroup : collectionPerAccount) {
                if (collection.accountCode.equals(accountGroup.accountCode)) {
                    accountGroup.collections.add(collection);
                    added = true;
                    break;
                }
            }

            // A new group takes its accountName from the first collection that has this code.
            // Later collections with the same code but a different name do not change it.
            if (!added) { // account is not found among retrieved accounts
                CollectionRemittanceObjectPerAccount accountGroup
                        = new CollectionRemittanceObjectPerAccount();
                accountGroup.accountCode = collection.accountCode;
                accountGroup.accountName = collection.accountName;
                accountGroup.collections = new ArrayList<>();
                accountGroup.collections.add(collection);
                collectionPerAccount.add(accountGroup);
            }
        }
        return collectionPerAccount;
    }

    /**
     * Builds a two-column row: the left label wraps its content, and the right label fills the
     * remaining width with its text aligned to the end. This is the view equivalent of the leftPad
     * calls in generatePrintData.
     */
    private static LinearLayout horizontalLayoutLabel(Context context, String label1, String label2) {
        TextView tvLeft = new TextView(context);
        TextView tvRight = new TextView(context);
        // Zero width with weight 1 makes the right TextView take all space the left one leaves, so
        // END gravity pushes the value to the row's right edge.
        LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.weight = 1;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        tvRight.setGravity(Gravity.END);
        tvRight.setLayoutParams(rightParams);

        tvLeft.setText(label1);
        tvRight.setText(label2);

        layout.addView(tvLeft);
        layout.addView(tvRight);

        return layout;
    }
}
