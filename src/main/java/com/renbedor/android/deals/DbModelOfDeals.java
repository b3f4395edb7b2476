/*
 * Reads deals from the local SQLite database and writes and reads the deals applied to a
 * transaction. Static helpers return SQL fragments: joins from deals to four assignment tables
 * with a visit-based OR filter, a name LIKE search and an active-date window. The listing methods
 * join these into SELECT DISTINCT queries, page them 20 at a time, and complete each deal row
 * through getConditions and getRewards, which fold ordered rows into groups. A deal whose later
 * group has no joining operator comes back null from those helpers and is left out, or is reported
 * by getDealWithIssues. Instances built with the no-argument constructor have no database, so only
 * methods that take an SQLiteDatabase argument work on them.
 */
package com.renbedor.android.deals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renbedor.android.main.RenbedorDatabase;
import com.renbedor.android.main.Visit;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DbModelOfDeals
{
    /**
     * Page size for the LIMIT offset,count in the paged listings and the divisor in the page-count
     * methods.
     */
    private static final int DEALS_PER_PAGE = 20;

    /**
     * Writable handle taken from the shared RenbedorDatabase instance; every instance query that
     * does not take a db argument runs on it, and it stays null after the no-argument constructor.
     */
    private SQLiteDatabase mDatabase;
    private Visit mVisit;


    /**
     * Opens the database at construction, so the query methods can be called straight away.
     */
    public DbModelOfDeals( Context context, Visit visit )
    {
        mDatabase = RenbedorDatabase.getInstance( context ).getWritableDatabase();
        mVisit = visit;
    }

    /**
     * Leaves both fields null; such an instance can only use getAppliedDeals, whose queries run on
     * the database passed in.
     */
    public DbModelOfDeals()
    {
    }

    /**
     * Compares whole dates, so a deal is active from its start date through its end date, both
     * inclusive, by SQLite's UTC 'now'; a stored date that date() cannot parse yields NULL and the
     * deal is excluded.
     */
    public static String 	getDealsTimeConstraintWhereClause()
    {
        return "date('now') >= date(deals.start_date) AND date('now') <= date(deals.end_date)";
    }
    /**
     * Holds one placeholder; callers bind the term wrapped in % signs, so it matches anywhere in
     * the name, and SQLite LIKE ignores ASCII case by default.
     */
    public static String getDealsSearchWhereClause()
    {
        return "deals.name LIKE ?";
    }

    /**
     * Column order fixes the cursor indexes read by every listing: 0 online_id, 1 code, 2 name, 3
     * description, 4 start_date, 5 end_date, 6 cumulative_duration.
     */
    private String getQueryForFields()
    {
        return "deals.online_id,deals.code,deals.name,deals.description,deals.start_date,deals.end_date,deals.cumulative_duration";
    }

    /**
     * Returns a number of pages, not deals; the five visit values fill the placeholders of the
     * joins clause in order, then the wrapped search term fills the LIKE placeholder.
     */
    public int getDealsFromDatabaseFilteredCount( String dealNameSearch, Visit visit )
    {
        // COUNT(DISTINCT) is needed because a deal with several matching assignment rows appears
        // once per join combination.
        String select = String.format( "SELECT COUNT(DISTINCT deals.online_id) FROM deals %s AND %s AND %s",
                getDealsFilteredJoinsAndWhereClause(), getDealsSearchWhereClause(), getDealsTimeConstraintWhereClause() );
        Cursor c = mDatabase.rawQuery( select,
                new String[]{ "" + visit.getAccountClassificationId(), "" + visit.getAccountId(), "" + visit.getBranchId(), "" + visit.getUserId(),
                        "" + visit.getUserName(), String.format( "%%%s%%", dealNameSearch ) } );

        int dealsFilteredCount = 0;
        if( c.moveToNext() ) {
            // The count is read as a double so the division is not integer division: 41 deals
            // gives ceil(41 / 20.0) = 3 pages, and 0 deals gives 0.
            dealsFilteredCount = (int) Math.ceil( c.getDouble( 0 ) / DEALS_PER_PAGE );
        }
        c.close();

        return dealsFilteredCount;
    }

    /**
     * The LEFT JOINs keep a deal when any one assignment table matches the visit. The fragment
     * ends inside its WHERE, so callers append further conditions with AND. Placeholders in bind
     * order: account classification, account, branch, user id, username. Classifications join on
     * deals.code, while the other tables join on online_id.
     */
    public static String getDealsFilteredJoinsAndWhereClause()
    {
        return new StringBuilder()
        .append( " LEFT JOIN deals_account_classifications ON deals_account_classifications.deals_code = deals.code" )
        .append( " LEFT JOIN deals_accounts ON deals_accounts.deal_online_id = deals.online_id" )
        .append( " LEFT JOIN deals_branches ON deals_branches.deal_online_id = deals.online_id" )
        .append( " LEFT JOIN deals_users ON deals_users.deal_online_id = deals.online_id" )
        .append( " WHERE (deals_account_classifications.account_classification_id=?" )
        .append( " OR deals_accounts.account_online_id=?" )
        .append( " OR deals_branches.branch_online_id=?" )
        .append( " OR deals_users.user_online_id=?" )
        .append( " OR deals_users.username=?)" ).toString();
    }

    /**
     * Page is zero-based. Page 2 binds offset 40 and count 20, after the five visit values and the
     * search term. Ordering by online_id keeps page boundaries stable between calls.
     */
    @SuppressWarnings("Duplicates")
    public List<Deal> getDealsFromDatabaseFiltered( int page, String dealNameSearch, Visit visit )
    {
        final List<Deal> deals = new LinkedList<Deal>();

        String select = String.format( "SELECT DISTINCT %s FROM deals %s AND %s AND %s ORDER BY deals.online_id ASC  LIMIT ?,?",
                getQueryForFields(), getDealsFilteredJoinsAndWhereClause(), getDealsSearchWhereClause(), getDealsTimeConstraintWhereClause() );
        Cursor c = mDatabase.rawQuery( select,
                new String[]{ "" + visit.getAccountClassificationId(), "" + visit.getAccountId(), "" + visit.getBranchId(), "" + visit.getUserId(),
                        "" + visit.getUserName(),
                        String.format( "%%%s%%", dealNameSearch ),String.valueOf( page * DEALS_PER_PAGE ), String.valueOf( DEALS_PER_PAGE ) } );

        while( c.moveToNext() ) {
            Deal deal = new Deal();
            // Indexes follow the column list built in getQueryForFields.
            deal.id = c.getInt( 0 );
            deal.code = c.getString( 1 );
            deal.name = c.getString( 2 );
            deal.description = c.getString( 3 );
            deal.startDate = c.getString( 4 );
            deal.endDate = c.getString( 5 );
            deal.cumulativeDuration = c.getInt( 6 );

            // A deal whose conditions or rewards come back null is skipped after the LIMIT is
            // applied, so a page can hold fewer than 20 deals, while the page count still includes
            // them.
            List<ConditionGroup> conditons = getConditions( deal.code );
            if( conditons == null ){
                continue;
            }
            deal.purchaseConditions = conditons;

            List<RewardGroup> rewards = getRewards( deal.code );
            if( rewards == null ){
                continue;
            }
            deal.rewards = rewards;
            deals.add( deal );
        }
        c.close();

        return deals;
    }

    /**
     * The same four joins as the visit filter but with no WHERE, so the admin queries can test
     * assignment to anyone.
     */
    private String getJoinsStringForCheckingIfDealIsAssigned()
    {
        return  " LEFT JOIN deals_account_classifications ON deals_account_classifications.deals_code = deals.code " +
                "LEFT JOIN deals_accounts ON deals_accounts.deal_online_id = deals.online_id " +
                "LEFT JOIN deals_branches ON deals_branches.deal_online_id = deals.online_id " +
                "LEFT JOIN deals_users ON deals_users.deal_online_id = deals.online_id ";
    }
    /**
     * True when at least one join found a row, meaning the deal is assigned to some
     * classification, account, branch or user, whoever they are.
     */
    private String getIsAssignedToAnythingWhereClause()
    {
        return   "(deals_account_classifications.deals_code IS NOT NULL " +
                "OR deals_accounts.deal_online_id IS NOT NULL " +
                "OR deals_branches.deal_online_id IS NOT NULL " +
                "OR deals_users.deal_online_id IS NOT NULL )";
    }

    /**
     * Lists every active deal assigned to anything, with no visit filter, search or paging; the
     * query has no placeholders, hence the null arguments.
     */
    @SuppressWarnings("Duplicates")
    public List<Deal> adminGetAllDealsFromDatabase()
    {
        final List<Deal> deals = new LinkedList<Deal>();

        // Format order puts the time window right after WHERE and the assignment test after AND.
        String select = String.format( "SELECT DISTINCT %s FROM deals %s WHERE %s" +
                        " AND %s" +
                        " ORDER BY deals.online_id ASC",
                getQueryForFields(), getJoinsStringForCheckingIfDealIsAssigned(), getDealsTimeConstraintWhereClause(),
                getIsAssignedToAnythingWhereClause());
        Cursor c = mDatabase.rawQuery( select, null);

        while( c.moveToNext() ) {
            Deal deal = new Deal();
            deal.id = c.getInt( 0 );
            deal.code = c.getString( 1 );
            deal.name = c.getString( 2 );
            deal.description = c.getString( 3 );
            deal.startDate = c.getString( 4 );
            deal.endDate = c.getString( 5 );
            deal.cumulativeDuration = c.getInt( 6 );

            List<ConditionGroup> conditons = getConditions( deal.code );
            if( conditons == null ){
                continue;
            }
            deal.purchaseConditions = conditons;

            List<RewardGroup> rewards = getRewards( deal.code );
            if( rewards == null ){
                continue;
            }
            deal.rewards = rewards;
            deals.add( deal );
        }
        c.close();

        return deals;
    }

    /**
     * Same visit filter as the paged listing but without search or paging; only the five visit
     * placeholders are bound.
     */
    public List<Deal> getAllDealsFromDatabaseFiltered( Visit visit )
    {
        final List<Deal> deals = new LinkedList<Deal>();

        String select = String.format( "SELECT DISTINCT %s FROM deals %s AND %s ORDER BY deals.online_id ASC",
                getQueryForFields(), getDealsFilteredJoinsAndWhereClause(), getDealsTimeConstraintWhereClause() );
        Cursor c = mDatabase.rawQuery( select,
                new String[]{ "" + visit.getAccountClassificationId(), "" + visit.getAccountId(),
                        "" + visit.getBranchId(), "" + visit.getUserId(),
                        "" + visit.getUserName() } );

        while( c.moveToNext() ) {
            String dealCode = c.getString( 1 );

            Deal deal = new Deal();
            deal.id = c.getInt( 0 );
            deal.code = dealCode;
            deal.name = c.getString( 2 );
            deal.description = c.getString( 3 );
            deal.startDate = c.getString( 4 );
            deal.endDate = c.getString( 5 );
            deal.cumulativeDuration = c.getInt( 6 );

            List<ConditionGroup> conditons = getConditions( deal.code );
            if( conditons == null ){
                continue;
            }
            deal.purchaseConditions = conditons;

            List<RewardGroup> rewards = getRewards( deal.code );
            if( rewards == null ){
                continue;
            }
            deal.rewards = rewards;

            deals.add( deal );
        }
        c.close();

        return deals;
    }

    /**
     * getCount runs the query; the result is true when the deal has at least one condition product
     * that is missing from the account's product list.
     */
    private boolean productNotExist( String dealCode, String accountCode )
    {
        String select = "SELECT product_code FROM deals_conditions WHERE deal_code =? " +
                        "AND product_code NOT IN(SELECT product_code FROM account_products WHERE account_code =?)";

        Cursor c = mDatabase.rawQuery( select, new String[]{ dealCode, accountCode });
        int count = c.getCount();
        c.close();

        return count > 0;
    }

    /**
     * Admin form of the paged search: no visit filter, so only the search term, the offset (page
     * times 20) and the count are bound, in that order.
     */
    @SuppressWarnings("Duplicates")
    public List<Deal> adminGetDealsFromDatabase( int page, String dealNameSearch )
    {
        final List<Deal> deals = new LinkedList<Deal>();

        String select = String.format( "SELECT DISTINCT %s FROM deals %s WHERE %s AND %s AND %s" +
                        " ORDER BY deals.online_id ASC  LIMIT ?,?",
                getQueryForFields(), getJoinsStringForCheckingIfDealIsAssigned(), getDealsSearchWhereClause(),
                getDealsTimeConstraintWhereClause(), getIsAssignedToAnythingWhereClause());
        Cursor c = mDatabase.rawQuery( select,
                new String[]{ String.format( "%%%s%%", dealNameSearch ),String.valueOf( page * DEALS_PER_PAGE ), String.valueOf( DEALS_PER_PAGE ) } );

        while( c.moveToNext() ) {
            Deal deal = new Deal();
            deal.id = c.getInt( 0 );
            deal.code = c.getString( 1 );
            deal.name = c.getString( 2 );
            deal.description = c.getString( 3 );
            deal.startDate = c.getString( 4 );
            deal.endDate = c.getString( 5 );
            deal.cumulativeDuration = c.getInt( 6 );

            List<ConditionGroup> conditons = getConditions( deal.code );
            if( conditons == null ){
                continue;
            }
            deal.purchaseConditions = conditons;

            List<RewardGroup> rewards = getRewards( deal.code );
            if( rewards == null ){
                continue;
            }
            deal.rewards = rewards;
            deals.add( deal );
        }
        c.close();

        return deals;
    }

    public int adminGetDealsFromDatabaseCount( String dealNameSearch )
    {
        // Page count for adminGetDealsFromDatabase, using the same clauses without LIMIT, so both
        // agree on which deals exist.
        String select = String.format( "SELECT COUNT(DISTINCT deals.online_id) FROM deals %s WHERE %s AND %s AND %s",
                getJoinsStringForCheckingIfDealIsAssigned(), getDealsSearchWhereClause(), getDealsTimeConstraintWhereClause(),
                getIsAssignedToAnythingWhereClause());
        Cursor c = mDatabase.rawQuery( select, new String[]{ String.format( "%%%s%%", dealNameSearch ) } );

        int dealsCount = 0;
        if( c.moveToNext() ) {
            dealsCount = (int) Math.ceil( c.getDouble( 0 ) / DEALS_PER_PAGE );
        }
        c.close();

        return dealsCount;
    }

    /**
     * Builds the purchase-condition groups of one deal, or returns null when a group after the
     * first has no joining operator. A deal with no condition rows gives an empty list, not null.
     */
    public List<ConditionGroup> getConditions( String dealCode )
    {
        // Rows are sorted by group and then by online_id, so each group's rows are contiguous and
        // keep their stored order; column 7 comes from the LEFT JOIN and is NULL when the group
        // has no row in deals_group_conditions.
        String select = "SELECT deals_conditions.product_code,deals_conditions.product_name,deals_conditions.quantity," +
                        "deals_conditions.uom,deals_conditions.conditional_operator,deals_conditions.logical_operator," +
                        "deals_conditions.conditional_group,deals_group_conditions.logical_operator " +
                        "FROM deals_conditions " +
                        "LEFT JOIN deals_group_conditions " +
                        "ON deals_conditions.deal_code = deals_group_conditions.deal_code AND " +
                            "deals_conditions.conditional_group = deals_group_conditions.conditional_group " +
                        "WHERE deals_conditions.deal_code = ? " +
                        "ORDER BY deals_conditions.conditional_group ASC, deals_conditions.online_id ASC";
        Cursor c = mDatabase.rawQuery( select, new String[]{ dealCode } );

        ConditionGroup group = null;
        // Starts at 0, so the first row whose group number is anything else opens a new group.
        int currentGroup = 0;
        List<ConditionGroup> conditionGroups = new ArrayList<>();

        while( c.moveToNext() ) {

            // rows are ordered by group, so a new group starts whenever the group number changes
            if( !( c.getInt( 6 ) == currentGroup ) ) {
                currentGroup = c.getInt( 6 );
                group = new ConditionGroup();
                group.conditions = new ArrayList<>();

                // Group 1 has no operator linking it to an earlier group and leaves
                // logicalOperator unset. For example, rows in groups 1, 1, 2, with group 2 holding
                // "or", give two groups, the second joined by OR.
                if( currentGroup > 1 ){
                    String logicalOp = c.getString( 7 );
                    if( logicalOp == null ){
                        // The cursor is closed before the early return because the close after the
                        // loop is skipped.
                        c.close();
                        return null;
                    }
                    // Uppercasing lets stored operators match in any case, so "and" maps to AND.
                    group.logicalOperator = getLogicalOperatorFromString( logicalOp.toUpperCase() );
                }
                conditionGroups.add( group );
            }

            DealsCondition condition = new DealsCondition();
            condition.productCode = c.getString( 0 );
            condition.productName = c.getString( 1 );
            condition.setQuantity( c.getInt( 2 ) );
            condition.uom = c.getString( 3 );
            // Stored symbols map exactly, with no case change; see
            // getConditionalOperatorFromString.
            condition.conditionalOperator = getConditionalOperatorFromString( c.getString( 4 ) );
            // The operator between this condition and its neighbours inside the group; a value
            // other than AND or OR maps to null.
            condition.logicalOperator = getLogicalOperatorFromString( c.getString( 5 ).toUpperCase() );
            group.conditions.add( condition );
        }
        c.close();

        return conditionGroups;
    }

    /**
     * Mirrors getConditions for rewards: groups start when reward_group changes, and a group above
     * 1 without an operator in deals_group_rewards makes the whole result null.
     */
    public List<RewardGroup> getRewards( String dealCode )
    {
        String select = "SELECT deals_rewards.reward_code,deals_rewards.reward_name,deals_rewards.quantity," +
                "deals_rewards.uom,deals_rewards.reward_type,deals_rewards.operator," +
                "deals_rewards.reward_group,deals_group_rewards.logical_operator " +
                "FROM deals_rewards " +
                "LEFT JOIN deals_group_rewards " +
                "ON deals_rewards.deal_code = deals_group_rewards.deal_code AND " +
                    "deals_rewards.reward_group = deals_group_rewards.reward_group " +
                "WHERE deals_rewards.deal_code = ? " +
                "ORDER BY deals_rewards.reward_group ASC, deals_rewards.online_id ASC";
        Cursor c = mDatabase.rawQuery( select, new String[]{ dealCode } );

        RewardGroup group = null;
        int currentGroup = 0;
        List<RewardGroup> rewardGroups = new ArrayList<>();

        while( c.moveToNext() ) {

            if( !( c.getInt( 6 ) == currentGroup ) ) {
                currentGroup = c.getInt( 6 );
                group = new RewardGroup();
                group.rewards = new ArrayList<>();

                if( currentGroup > 1 ){
                    String logicalOp = c.getString( 7 );
                    if( logicalOp == null ){
                        c.close();
                        return null;
                    }
                    group.logicalOperator = getLogicalOperatorFromString( logicalOp.toUpperCase() );
                }
                rewardGroups.add( group );
            }

            DealsReward reward = new DealsReward();
            reward.rewardCode = c.getString( 0 );
            reward.rewardName = c.getString( 1 );
            reward.quantity = c.getInt( 2 );
            reward.uom = c.getString( 3 );
            // Only a stored value equal to MATERIAL's code gives MATERIAL; every other integer
            // gives PRODUCT.
            int rewardType = c.getInt( 4 );
            reward.rewardType = ( rewardType == DealsReward.RewardType.MATERIAL.val()
                            ? DealsReward.RewardType.MATERIAL
                            : DealsReward.RewardType.PRODUCT );
            // The reward's operator column feeds logicalOperator, uppercased as for conditions.
            reward.logicalOperator = getLogicalOperatorFromString( c.getString( 5 ).toUpperCase() );
            group.rewards.add( reward );
        }
        c.close();

        return rewardGroups;
    }

    /*************************************************
     *  Methods for Saving Applied Deals
     *************************************************/

    public static boolean saveAppliedDeals( List<AppliedDeal> appliedDeals,
                                            String transactionId, SQLiteDatabase db, Visit visit, int appliedFrom )
    {
        // Fills the transaction, visit and source data on every applied deal before any insert.
        // Saving stops at the first deal that fails and returns false, and rows already written
        // for earlier deals are not removed here.
        DealsChecker.finalizeAppliedDealsData( appliedDeals, transactionId, visit, appliedFrom );
        for( AppliedDeal appliedDeal: appliedDeals ){
            if( !saveAppliedDeal( appliedDeal, db) ){
                return false;
            }
        }
        return true;
    }

    /**
     * Clears all three applied tables for the transaction, such as before saving its applied deals
     * again.
     */
    public static void deleteAppliedDeals( String transactionId, SQLiteDatabase db  )
    {
        db.delete( "deals_applied", "transaction_id= ?", new String[]{transactionId });
        db.delete( "deals_applied_products", "transaction_id= ?", new String[]{transactionId });
        db.delete( "deals_applied_rewards", "transaction_id= ?", new String[]{transactionId });
    }

    /**
     * Writes the parent row first, then one row per applied product and reward. applied_unique_id
     * links each child row to its parent. insert returns -1 on failure, and any failure returns
     * false at once. A null reward list is allowed and writes no reward rows.
     */
    private static boolean saveAppliedDeal( AppliedDeal appliedDeal, SQLiteDatabase db )
    {
        ContentValues values;

        values = new ContentValues();
        values.put( "deals_id", appliedDeal.deal.id );
        values.put( "deals_code", appliedDeal.deal.code );
        values.put( "deals_name", appliedDeal.deal.name );
        values.put( "transaction_id", appliedDeal.transactionId );
        values.put( "visit_id", appliedDeal.visitId );
        values.put( "branch_id", appliedDeal.branchId );
        values.put( "branch_code", appliedDeal.branchCode );
        values.put( "branch_name", appliedDeal.branchName );
        values.put( "account_id", appliedDeal.accountId );
        values.put( "account_code", appliedDeal.accountCode );
        values.put( "account_name", appliedDeal.accountName );
        values.put( "date_received", appliedDeal.dateReceived );
        values.put( "user_id", appliedDeal.userId );
        values.put( "applied_from", appliedDeal.appliedFrom );
        values.put( "applied_unique_id", appliedDeal.uniqueId );
        // Checked before the children are written, so no product or reward row is written for a
        // deal whose parent insert failed.
        long id = db.insert( "deals_applied", null, values );
        if( id < 0 ){
            return false;
        }

        for( DealsCondition condition: appliedDeal.appliedProducts ){
            values = new ContentValues();
            values.put( "applied_deal_unique_id", appliedDeal.uniqueId );
            values.put( "transaction_id", appliedDeal.transactionId );
            values.put( "visit_id", appliedDeal.visitId );
            values.put( "deals_code", appliedDeal.deal.code );
            values.put( "product_code", condition.productCode );
            values.put( "product_name", condition.productName );
            // Stores the condition's quantity through getQuantityValue rather than a field.
            values.put( "quantity", condition.getQuantityValue() );
            values.put( "uom", condition.uom );

            id = db.insert( "deals_applied_products", null, values );
            if( id < 0 ){
                return false;
            }
        }

        if( appliedDeal.appliedRewards != null ) {
            for ( DealsReward reward : appliedDeal.appliedRewards ) {
                values = new ContentValues();
                values.put( "transaction_id", appliedDeal.transactionId );
                values.put( "visit_id", appliedDeal.visitId );
                values.put( "deals_code", appliedDeal.deal.code );
                values.put( "reward_code", reward.rewardCode );
                values.put( "reward_name", reward.rewardName );
                values.put( "quantity", reward.quantity );
                values.put( "uom", reward.uom );
                values.put( "applied_deal_unique_id", appliedDeal.uniqueId );

                id = db.insert( "deals_applied_rewards", null, values );
                if ( id < 0 ) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Matches only exact uppercase text, which is why callers uppercase first; any other string
     * returns null, and a null argument makes the String switch throw NullPointerException.
     */
    private Deal.LogicalOperator getLogicalOperatorFromString( String value )
    {
        switch( value ){
            case "AND":
                return Deal.LogicalOperator.AND;
            case "OR":
                return Deal.LogicalOperator.OR;
        }
        return null;
    }
    /**
     * Maps only the three symbols ">", "=" and ">="; any other text, including "<", returns null.
     */
    private Deal.ConditionalOperator getConditionalOperatorFromString( String value  )
    {
        switch( value ){
            case ">":
                return Deal.ConditionalOperator.GREATER;
            case "=":
                return Deal.ConditionalOperator.EQUAL;
            case ">=":
                return Deal.ConditionalOperator.GREATER_OR_EQUAL;
        }
        return null;
    }

    /**
     * Reads every reward row of a transaction, finding columns by name; rewardType is not set
     * here, unlike getAppliedRewardByUniqueId.
     */
    public static ArrayList<DealsReward> getAppliedRewards( String transactionId, SQLiteDatabase db )
    {
        ArrayList<DealsReward> appliedRewards = new ArrayList<>();
        String query = "SELECT reward_code, reward_name, quantity, uom FROM deals_applied_rewards WHERE transaction_id = ? ";
        Cursor cursor = db.rawQuery( query, new String[]{ transactionId} );
        while( cursor.moveToNext() ){
            DealsReward dr = new DealsReward();
            dr.rewardCode = cursor.getString( cursor.getColumnIndex( "reward_code" ));
            dr.rewardName = cursor.getString( cursor.getColumnIndex( "reward_name" ));
            dr.quantity = cursor.getInt( cursor.getColumnIndex( "quantity" ));
            dr.uom = cursor.getString( cursor.getColumnIndex( "uom" ));
            appliedRewards.add( dr );
        }
        cursor.close();

        return appliedRewards;
    }

    /**
     * Grouping by applied_unique_id gives one AppliedDeal per applied deal even if its parent row
     * was stored more than once. Only appliedRewards is filled; every other field keeps its
     * default.
     */
    public List<AppliedDeal> getAppliedDeals( String transactionId, SQLiteDatabase db )
    {
        List<AppliedDeal> appliedDeals = new ArrayList<>();
        Cursor cursor = db.query( "deals_applied", null, "transaction_id=?", new String[]{ transactionId }, "applied_unique_id", null, null );
        while( cursor.moveToNext() ){
            AppliedDeal deal = new AppliedDeal();
            deal.appliedRewards = getAppliedRewardByUniqueId(
                    cursor.getString( cursor.getColumnIndex( "applied_unique_id" )), db );
            appliedDeals.add( deal );
        }
        cursor.close();

        return appliedDeals;
    }

    /**
     * Loads the reward rows saved under one applied deal and restores each one's type from the
     * deals_rewards table.
     */
    private List<DealsReward> getAppliedRewardByUniqueId( String uniqueId, SQLiteDatabase db )
    {
        List<DealsReward> rewards = new ArrayList<>();
        Cursor cursor = db.query( "deals_applied_rewards", null, "applied_deal_unique_id=?", new String[]{ uniqueId }, null, null, null );
        while( cursor.moveToNext() ){
            DealsReward reward = new DealsReward();
            reward.rewardCode = cursor.getString( cursor.getColumnIndex( "reward_code" ));
            reward.rewardName = cursor.getString( cursor.getColumnIndex( "reward_name" ));
            reward.quantity = cursor.getInt( cursor.getColumnIndex( "quantity" ));
            reward.uom = cursor.getString( cursor.getColumnIndex( "uom" ));
            reward.rewardType = getRewardType( db, reward.rewardCode );
            rewards.add( reward );
        }
        cursor.close();

        return rewards;
    }

    /**
     * Falls back to MATERIAL when no deals_rewards row has the code. When the code appears under
     * several deals, the first row returned decides the type.
     */
    private DealsReward.RewardType getRewardType( SQLiteDatabase db, String rewardCode )
    {
        DealsReward.RewardType rewardType = DealsReward.RewardType.MATERIAL;
        Cursor cursor = db.query( "deals_rewards", null, "reward_code=?", new String[]{rewardCode}, null, null, null );
        if( cursor.moveToFirst() ){
            int type = cursor.getInt( cursor.getColumnIndex( "reward_type" ));
            rewardType = ( type == DealsReward.RewardType.MATERIAL.val()
                    ? DealsReward.RewardType.MATERIAL
                    : DealsReward.RewardType.PRODUCT );
        }
        cursor.close();

        return rewardType;
    }

    /**
     * Scans the same active, assigned deals as adminGetAllDealsFromDatabase and reports those
     * whose groups lack a joining operator. A deal failing both checks adds "D1-purchasedD1-reward
     * condition issue" plus a newline; the result is empty when every deal is complete.
     */
    public String getDealWithIssues()
    {
        StringBuilder result = new StringBuilder();

        String select = String.format( "SELECT DISTINCT %s FROM deals %s WHERE %s" +
                        " AND %s" +
                        " ORDER BY deals.online_id ASC",
                getQueryForFields(), getJoinsStringForCheckingIfDealIsAssigned(), getDealsTimeConstraintWhereClause(),
                getIsAssignedToAnythingWhereClause());
        Cursor c = mDatabase.rawQuery( select, null);

        while( c.moveToNext() ) {
            String dealCode = c.getString( 1 );

            List<ConditionGroup> conditons = getConditions( dealCode );
            if( conditons == null ){
                result.append( dealCode );
                result.append("-purchased");
            }

            List<RewardGroup> rewards = getRewards( dealCode );
            if( rewards == null ){
                result.append( dealCode );
                result.append("-reward");
            }

            // The suffix is added once per faulty deal, after whichever markers were written
            // above.
            if( conditons == null || rewards == null ) {
                result.append( " condition issue\n" );
            }
        }
        c.close();

        return result.toString();
    }
}
