/*
 * Finds which stored deals a set of ordered products qualifies for, on a background AsyncTask, and
 * hands the list to a listener when done. Orders are flattened into a map keyed by product code
 * plus uom. Each deal whose rewards all exist as materials or products gets its own copy of that
 * map, optionally topped up with historical quantities. The deal is then evaluated repeatedly,
 * each success subtracting the matched quantities, until the leftovers no longer satisfy it. Each
 * success is checked against per-account availability limits in the database before being
 * recorded, and the consumed flags on condition objects are shared state reset after each deal.
 */
package com.renbedor.android.deals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;
import com.renbedor.android.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

//Deals checker
//Depends on Visit data

/**
 * DEALS
 *
 * Evaluates the stored deals against the given orders and reports the deals that apply.
 */

public class DealsChecker {

    /**
     * Supplies the transaction type for historical lookups and receives the result; it must be set
     * before checkForDealsQualified when any deal has cumulativeDuration above zero, because the
     * background task calls getTransactionType on it.
     */
    private DealsCheckerListener mDealsCheckerListener;
    private DbModelOfDeals mDbModelOfDeals;
    /**
     * Provides the branch code for history queries and the account id for limit checks.
     */
    private Visit mVisit;
    private Context mContext;

    public interface DealsCheckerListener {
        String getTransactionType();
        void onDealsChecked(List<AppliedDeal> appliedDeals);
    }

    public DealsChecker(Context context, Visit visit){
        mDbModelOfDeals = new DbModelOfDeals(context, null);
        mVisit = visit;
        mContext = context;
    }

    public void setDealsCheckerListener(DealsCheckerListener dealsCheckerListener){
        mDealsCheckerListener = dealsCheckerListener;
    }

    /**
     * Returns at once; the results arrive through onDealsChecked on the main thread after the
     * background evaluation finishes.
     */
    public void checkForDealsQualified(List<? extends DealsProduct> orders) {
        new DealsCheckerTask(orders).execute();
    }


    /**
     * Returns true only if every condition passes, stopping at the first failure; conditions that
     * pass have already subtracted their quantities from orders, and that subtraction is not
     * rolled back, so pass a copy when the map must stay intact.
     */
    public boolean evaluateDealWithSpecificCondition(
            HashMap<String, Double> orders,
            List<DealsCondition> conditions)
    {
        for(DealsCondition condition : conditions) {
            if (!evaluateSpecificCondition(orders, condition)) {
                return false;
            }
        }
        return true;
    }

    private boolean evaluateSpecificCondition(
            HashMap<String, Double> orders,
            DealsCondition condition)
    {
        // Key is product code and uom joined with no separator, matching makeOrdersHashMap, e.g.
        // code P1 and uom PC give P1PC.
        String key = String.format("%s%s", condition.productCode, condition.uom);
        if(!orders.containsKey(key) )
        {
            return false;
        }

        double quantity = orders.get(key);
        boolean result = false;

        // Any operator other than these three leaves result false.
        switch (condition.conditionalOperator) {
            case GREATER:
            case GREATER_OR_EQUAL:

                // GREATER uses quantity+1 from getQuantityValue, so "greater than 5" needs at
                // least 6; either operator passes only once per deal until
                // resetConditionsConsumedStatus clears consumed.
                result = quantity >= condition.getQuantityValue() && !condition.consumed;
                if( result ) {
                    // Subtracting means the next evaluation sees only the leftover quantity.
                    orders.put(key, quantity - condition.getQuantityValue());
                    condition.consumed = true;
                }
                break;
            case EQUAL:
                // EQUAL passes on any quantity at or above the threshold and never sets consumed,
                // so it matches again while enough remains: with 10 ordered and a threshold of 4
                // it passes twice, leaving 2.
                result = quantity >= condition.getQuantityValue();
                if( result  ) {
                    orders.put(key, quantity - condition.getQuantityValue());
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns the conditions of the first passing combination, or an empty list; orders is reduced
     * by every condition actually evaluated, including ones in combinations that end up failing.
     */
    public List<DealsCondition> evaluateDealAndGetAppliedProducts(
            HashMap<String, Double> orders, Deal deal
    ){
        List<DealsCondition> appliedConditions = new ArrayList<>();
        // Groups are pushed in list order, so the last purchase condition group is evaluated
        // first.
        Stack<ConditionGroup> conditionGroupStack = makeConditionGroupStack(deal);

        while (!conditionGroupStack.isEmpty()) {

            List<DealsCondition> conditions = new ArrayList<>();
            boolean conditionGroupResult = true;

            // This is the top condition we're evaluating
            ConditionGroup conditionGroup;

            // Keeps popping groups while the popped group is marked AND and groups remain, ANDing
            // their results; a group with any other operator is still evaluated and then ends the
            // run.
            while(true) {
                conditionGroup = conditionGroupStack.pop();

                // First we form the Condition stack
                Stack<DealsCondition> conditionStack = makeConditionStack(conditionGroup);

                // Result for this subgroup
                boolean conditionResult = false;
                boolean predecessorResult = true;

                /*--------------------------------------------------
                Evaluate top of condition group (level2)
                --------------------------------------------------*/
                while(!conditionStack.isEmpty()) {
                    predecessorResult = true;

                    // Current condition - level 1
                    DealsCondition condition;
                    // Builds one chain, popping on while the popped condition is marked AND, so
                    // AND joins a condition to the one listed before it: list [A, B] with B marked
                    // AND forms chain B then A, while B marked OR tries chain B and, on failure,
                    // chain A.
                    while(true) {
                        condition = conditionStack.pop();
                        // Short-circuit: after a failure later conditions in the chain are not
                        // evaluated and consume nothing, yet they are still added to conditions.
                        predecessorResult = predecessorResult && evaluateSpecificCondition(orders, condition);
                        conditions.add(condition);
                        if (condition.logicalOperator == Deal.LogicalOperator.AND &&
                                !conditionStack.isEmpty()) {
                            continue;
                        }
                        break;
                    }

                    conditionResult = predecessorResult;
                    if(predecessorResult)
                        break;
                    else
                        // In case of a fail clear conditions so that we
                        // don't apply conditions that didn't meet the quantity from orders
                        conditions.clear();
                }

                conditionGroupResult = conditionGroupResult && conditionResult;

                if (conditionGroup.logicalOperator == Deal.LogicalOperator.AND &&
                        !conditionGroupStack.isEmpty()) {
                    continue;
                }
                break;
            } // END: evaluate conditionGroupTop and its children

            // Returning on the first success means one call applies the deal at most once; on
            // failure the outer loop tries any groups still on the stack.
            if(conditionGroupResult)
            {
                appliedConditions.addAll(conditions);
                return appliedConditions;
            }
            else
                appliedConditions.clear();
        }
        return appliedConditions;
    }




    /**
     * Pushing in list order makes pop return the last condition first.
     */
    private Stack<DealsCondition> makeConditionStack(ConditionGroup conditionGroup) {
        Stack<DealsCondition> stack = new Stack<>();
        for(int i = 0; i < conditionGroup.conditions.size(); ++i){
            stack.push(conditionGroup.conditions.get(i));
        }
        return stack;
    }

    private Stack<ConditionGroup> makeConditionGroupStack(Deal deal) {
        Stack<ConditionGroup> stack = new Stack<>();
        for(int i = 0; i < deal.purchaseConditions.size(); ++i){
            stack.push(deal.purchaseConditions.get(i));
        }
        return stack;
    }



   /*-----------------------------------------------
    Class Utilities
  * -----------------------------------------------*/

    // Makes the deal orders into a hashmap for easier accessing
    public static HashMap<String, Double> makeOrdersHashMap(
            List<DealsProduct> orders)
    {
        // A repeated product code and uom pair overwrites the earlier quantity instead of adding
        // to it.
        HashMap<String, Double> hashMap = new HashMap<>(orders.size());
        for(DealsProduct item: orders) {
            String key = String.format("%s%s", item.getProductCode(),item.getUom());
            hashMap.put(key, item.getQuantity());
        }
        return hashMap;
    }

    // Helper method called whenever deal evaluation is done with all items
    //   fixes the 'consumed' state
    public void resetConditionsConsumedStatus(Deal deal) {
        // consumed lives on the deal's own DealsCondition objects, so without this pass GREATER
        // and GREATER_OR_EQUAL conditions would stay unusable the next time this deal is
        // evaluated.
        for(ConditionGroup cG: deal.purchaseConditions)
        {
            for(DealsCondition c: cG.conditions)
            {
                c.consumed = false;
            }
        }
    }

    // Finalize information db data
    public static void finalizeAppliedDealsData(
            List<AppliedDeal> appliedDeals,
            String transactionId,
            Visit visit,
            int appliedfrom
    ){
        // Each entry gets a fresh unique id, the transaction id, the visit's branch, account and
        // user details, the current time and the source value; an empty list does nothing.
        for(AppliedDeal appliedDeal: appliedDeals) {
            appliedDeal.generateUniqueId();
            appliedDeal.transactionId = transactionId;

            appliedDeal.visitId = visit.getId();
            appliedDeal.branchId = visit.getBranchId();
            appliedDeal.branchCode = visit.getBranchCode();
            appliedDeal.branchName = visit.getBranchName();
            appliedDeal.accountId = visit.getAccountId();
            appliedDeal.accountCode = visit.getAccountCode();
            appliedDeal.accountName = visit.getAccountName();
            appliedDeal.dateReceived = DateTimeUtils.getDateTime();
            appliedDeal.userId = visit.getUserId();
            appliedDeal.appliedFrom= appliedfrom;
        }
    }

    /** REWARDS CHECKER
     *  Checks whether every reward is a valid material or product
     */
    private boolean rewardChecker(List<RewardGroup> rewardGroups){
        // Check if Deal has Reward on Item or Material otherwise skip
        for (RewardGroup rewardGroup: rewardGroups) {
            // One reward code missing from both materials and products rejects the whole deal; an
            // empty reward list passes.
            for (DealsReward reward: rewardGroup.rewards) {
                if(!isValidReward(reward.rewardCode)){
                    return false;
                }
            }
        }
        return true;
    }

    /** Returns true once the list holds 100 applied deals with the same id as the given one
     */
    private boolean isExists(List<AppliedDeal> appliedDeals,AppliedDeal c) {
        // Counting same-id entries lets an applied deal be appended until 100 share its id, so at
        // most 100 copies per id accumulate.
        int count = 0;
        for (AppliedDeal deal: appliedDeals) {
            if(deal.id == c.id){
                ++count;
                if(count == 100) {
                    return true;
                }
            }
        }
        return false;
    }

    /** DEALS LIMIT
     *  Check if the dealId has been already applied above the maximum allowable number of times
     *  Parameter accId: Online ID of account on deals
     *  Parameter dealId: Online ID of deals
     **/
    private boolean dealsLimit(int accId, int dealId, HashMap<Integer, Integer> appliedDeals, HashMap<Integer, Integer> dealsAccounts) {
        // Returns true to block another application. Without a deals_accounts row having
        // number_to_avail above 0 the deal is unlimited. Otherwise dealsAccounts allows
        // number_to_avail applications in this run, and appliedDeals starts from the count already
        // in deals_applied; e.g. number_to_avail 3 with 1 stored row allows two more.
        RenbedorDatabase hdb = RenbedorDatabase.getInstance(mContext);
        SQLiteDatabase rDb = hdb.getReadableDatabase();

        // Deals Accounts
        Cursor c = rDb.rawQuery(
            "SELECT * FROM deals_accounts WHERE account_online_id =? AND deal_online_id =? AND number_to_avail > 0",
            new String[]{String.valueOf(accId), String.valueOf(dealId) });


        boolean checkerAccount = c.getCount()>0?true:false;

        int dealsAvailed = 0;
        while (c.moveToNext()) {
            // With several matching rows the counter advances once per row, and dealsAvailed keeps
            // the last row's value for the stored-count check.
            dealsAvailed = c.getInt(c.getColumnIndex("number_to_avail"));
            if(dealsLimitCounter(dealsAccounts, dealId,dealsAvailed,0,false)) {
                c.close();
                return true;
            }
        }
        c.close();

        //Deals Applied Above
        if(checkerAccount){
            // Counting earlier applications for this account makes the limit span past
            // transactions, not just this run.
            c = rDb.rawQuery(
            "SELECT COUNT(*) AS total_value FROM deals_applied WHERE account_id =?  AND deals_id =?",
                    new String[]{String.valueOf(accId), String.valueOf(dealId) });

            if( c.moveToFirst() ) {
                int dealsAppliedAll = c.getInt(c.getColumnIndex("total_value"));
                if(dealsLimitCounter(appliedDeals, dealId,dealsAvailed,dealsAppliedAll,true)) {
                    c.close();
                    return true;
                }
            }
            c.close();
        }

        return false;
    }

    /**
     * The first call for a dealId stores 1, or the stored total plus one for the second link, and
     * returns false. Later calls return true once the count equals dealsAvailed, otherwise they
     * add one. With dealsAvailed 2 the calls give false, false, true, then stay true since a
     * blocked call does not increment.
     */
    private boolean dealsLimitCounter(HashMap<Integer, Integer> hash,int dealId,int dealsAvailed, int totalDealsFinal,boolean isSecondLink){
        // Maximum deals applied on table equalled to dealsAvailed
        if(isSecondLink && totalDealsFinal == dealsAvailed)
            return true;

        // Always add deal Id to KeyHash on first added
        if(!hash.containsKey(dealId))
            hash.put(dealId, isSecondLink?totalDealsFinal+1: 1 );
            // deal ID found on Key and Max Counter already reached
        else {
            if(hash.containsKey(dealId) && hash.get(dealId) == dealsAvailed)
                return true;
            // If Not then increment hash counter by 1
            int accountCount = hash.get(dealId);
            hash.remove(dealId);
            hash.put(dealId, accountCount+1);
        }
        return false;
    }

    /**
     * Sums the ordered quantity per product and uom over the last cumDuration months.
     * Only van account items get historical orders; other types get an empty map.
     */
    HashMap<String, Double> getHistoricalOrdersForDeal(int cumDuration, String type) {
        RenbedorDatabase instance = RenbedorDatabase.getInstance(null) ;
        SQLiteDatabase rdb = instance.getReadableDatabase();


        HashMap<String, Double> dataCumulative = new HashMap<String, Double>();

        // The modifier is "-N month", so cumDuration 3 keeps months whose first day, formed by
        // appending -01, falls after today minus three months.
        Cursor c = rdb.rawQuery(
                "SELECT product_code,uom, SUM(total) as total FROM cumulative_transaction_items WHERE strftime('%Y-%m-%d', month || '-01') > date('now', ?) "+
                        " AND branch_code=? AND item_type=? GROUP BY product_code,uom",
                new String[]{"-"+cumDuration+" month",mVisit.getBranchCode(),type});

        while (c.moveToNext()) {
            dataCumulative.put(c.getString(0)+ c.getString(1), ( c.getDouble(2)));
        }
        c.close();

        // Only van_account_item returns data; any other type returns an empty map and the totals
        // just read are discarded.
        switch (type){
            case "van_account_item":
                break;
            default:
                return new HashMap<String,Double>();
        }

        // Cumulative Van Orders
        Cursor c1 = rdb.rawQuery(
                "SELECT product_item_code,uom, SUM(quantity) FROM van_account_transactions JOIN van_account_transaction_items ON "+
                        "van_account_transactions.transaction_id = van_account_transaction_items.transaction_id"+
                        " WHERE date(transaction_date) > date('now', ?) "+
                        " AND branch_code=? AND uploaded=0  GROUP BY product_item_code,uom",
                new String[]{"-"+cumDuration+" month",mVisit.getBranchCode()});

        while (c1.moveToNext()) {
            String itemCode = c1.getString(0)+c1.getString(1);
            double orders = c1.getDouble(2);
            if (dataCumulative.containsKey(itemCode)) {
                orders += dataCumulative.get(itemCode);
            }
            dataCumulative.put(itemCode,
                    orders);
        }
        c1.close();

        // Subtract quantities of deals already applied
        Cursor c2 = rdb.rawQuery(
        "SELECT product_code,uom, SUM(quantity) "+
        " FROM deals_applied JOIN deals_applied_products ON "+
            "applied_unique_id=applied_deal_unique_id"+
        " WHERE date(date_received) > date('now', ?)  AND branch_code=? AND applied_from=? "+
        "GROUP BY product_code,uom",
                new String[]{"-"+cumDuration+" month",mVisit.getBranchCode(),String.valueOf(0)});

        while (c2.moveToNext()) {
            String itemCode = c2.getString(0)+ c2.getString(1);
            double orders = c2.getDouble(2);
            if (dataCumulative.containsKey(itemCode)) {
                dataCumulative.put(itemCode, dataCumulative.get(itemCode) - orders);
            }
        }
        c2.close();

        return dataCumulative;
    }

    private boolean isValidReward(String rewardCode){
        // Check If Reward Exists on Products and Materials Table
        RenbedorDatabase db = RenbedorDatabase.getInstance(mContext);
        SQLiteDatabase database = db.getReadableDatabase();
        Cursor c = database.query("materials",
                new String[]{"online_id"},
                "code = ?",
                new String[]{rewardCode}, null, null, null);
        // A material matched by code is checked first; products are searched by item_code only
        // when no material matches.
        boolean isReward = c.moveToFirst();
        if(!isReward){
            isReward = isValidProduct(rewardCode);
        }
        c.close();
        return isReward;
    }

    private boolean isValidProduct(String productCode){
        RenbedorDatabase db = RenbedorDatabase.getInstance(mContext);
        SQLiteDatabase database = db.getReadableDatabase();
        Cursor cursor = database.query("products",
                new String[]{"online_id"},
                "item_code = ?",
                new String[]{productCode}, null, null, null);
        boolean isValid = cursor.moveToFirst();
        cursor.close();
        return isValid;
    }

    private class DealsCheckerTask extends AsyncTask<Void, Void, List<AppliedDeal>> {

        private List<DealsProduct> mOrders;

        /**
         * Copying the list means later additions or removals in the caller's list do not affect
         * the background run; the elements themselves are shared.
         */
        DealsCheckerTask(List<? extends DealsProduct> orders){
            mOrders =  new ArrayList<>(orders);
        }

        // We check for the deals here
        @Override
        protected List<AppliedDeal> doInBackground(Void... voids) {

            List<Deal> deals = mDbModelOfDeals.getAllDealsFromDatabaseFiltered(mVisit);
            List<AppliedDeal> appliedDeals = new ArrayList<>();

            // Built once, then copied per deal, so one deal's consumed quantities do not reduce
            // what another deal sees.
            HashMap<String,Double> currentOrders  = DealsChecker.makeOrdersHashMap(mOrders);
            for(Deal deal : deals) {
                if(!rewardChecker(deal.rewards)){
                    continue;
                }

                //Clone currentOrders
                HashMap<String,Double> applicableOrders = new HashMap<>(currentOrders);

                // get historical orders and add it to computed orders
                if(deal.cumulativeDuration > 0){
                    // Historical quantities are added per key to the current ones, e.g. 4 ordered
                    // now plus 6 in the window gives 10.
                    for (Map.Entry<String,Double> pair : getHistoricalOrdersForDeal(deal.cumulativeDuration,mDealsCheckerListener.getTransactionType()).entrySet()) {
                        double qtyCumulative = pair.getValue();
                        if( applicableOrders.containsKey(pair.getKey()) )
                            qtyCumulative+= applicableOrders.get(pair.getKey());

                        applicableOrders.put(pair.getKey(),qtyCumulative);
                    }
                }

                // Limit counters start fresh for every deal.
                HashMap<Integer, Integer> appliedDealsCount = new HashMap<Integer, Integer>();
                HashMap<Integer, Integer> dealsAccounts = new HashMap<>();
                // Check for deals returns a list of products satisfying Conditions of this 'Deal'
                while(true) {
                    // Evaluation repeats until it returns empty; each pass subtracts the matched
                    // quantities, so a deal is applied as many times as the quantities allow.
                    List<DealsCondition> appliedConditions =
                            evaluateDealAndGetAppliedProducts(applicableOrders, deal);
                    if (appliedConditions.size() > 0) {
                        // Check if Deals Limit has Reach by DealID and AccOnlineId above number to Available then don't apply
                        if(dealsLimit(mVisit.getAccountId(),deal.id,appliedDealsCount,dealsAccounts)){
                            // A blocked application has already consumed its quantities, so the
                            // next pass works only on what is left.
                            continue;
                        }


                        // Ids and visit details are not set here; finalizeAppliedDealsData stamps
                        // them.
                        AppliedDeal appliedDeal = new AppliedDeal();
                        appliedDeal.appliedProducts = appliedConditions;
                        appliedDeal.valid = true;
                        appliedDeal.deal = deal;
                        if(!isExists(appliedDeals,appliedDeal)) {
                            appliedDeals.add(appliedDeal);
                        }
                    }
                    else
                        break;
                }
                appliedDealsCount.clear();
                dealsAccounts.clear();
                // Clears consumed flags so the next check of this deal starts from a clean state.
                resetConditionsConsumedStatus(deal);
            } // END: foreach(Deals)
            return appliedDeals;
        }


        @Override
        protected void onPostExecute(List<AppliedDeal> appliedDeals) {
            // With no listener the results are dropped.
            if(mDealsCheckerListener != null){
                mDealsCheckerListener.onDealsChecked(appliedDeals);
            }
        }
    }

}
