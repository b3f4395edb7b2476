package com.renbedor.android;

public final class R {
	
	public static final class id {

		public static final int tabLayout=0x7f090a24;
		
		
		
		public static final int tab_dots=0x7f090a26;
		
		public static final int tab_layout=0x7f090a27;
		
		public static final int tableLayout=0x7f090a28;
		
		public static final int table_cell=0x7f090a29;
		
		public static final int table_container = 0x7f090a2a;
		
		public static final int table_layout_2 = 0x7f090a2b;
		
		public static final int table_layout_container=0x7f090a2c;
		
		public static final int tabs=0x7f090a2d;
		
		public static final int take_pic_add_note = 0x7f090a3b;
		
		public static final int take_pic_delete=0x7f090a3c;
		
		public static final int take_pic_deselect_all = 0x7f090a3d;
		
		
		
		public static final int take_pic_grid=0x7f090a3e;
		
		public static final int take_pic_list=0x7f090a3f;
		
		public static final int take_pic_save=0x7f090a40;
		
		public static final int take_pic_select_all=0x7f090a41;
		
		
		
		public static final int take_pic_text=0x7f090a42;

		
		public static final int target=0x7f090a43;
		public static final int targetLayout=0x7f090a44;
		public static final int targetNumber=0x7f090a45;
		public static final int target_actual_label = 0x7f090a46;
		public static final int target_actual_tv = 0x7f090a47;
		public static final int target_actual_value_lbl_tv = 0x7f090a48;
		public static final int target_actual_value_tv = 0x7f090a49;
		public static final int target_breakdown_graph = 0x7f090a4a;
		public static final int target_breakdown_label_container = 0x7f090a4b;
		public static final int target_breakdown_lv = 0x7f090a4c;
		public static final int target_breakdown_month_label_tv = 0x7f090a4d;
		
		public static final int target_category_tv = 0x7f090a4e;
		public static final int target_default_container = 0x7f090a4f;
		public static final int target_dimension_label_tv = 0x7f090a50;
		public static final int target_layout_sales_per_principals = 0x7f090a51;
		public static final int target_layout_source = 0x7f090a52;
		public static final int target_lines_sold = 0x7f090a53;
		public static final int target_list_container = 0x7f090a54;
		public static final int target_main_menu = 0x7f090a55;
		public static final int target_minimum_sales_per_day_tv = 0x7f090a56;
		public static final int target_performance_tv = 0x7f090a57;
		public static final int target_principal_list_container = 0x7f090a58;
		
		
		public static final int target_principal_tv = 0x7f090a59;
		public static final int target_sales_tv = 0x7f090a5a;
		public static final int target_schedule_compliance_tv = 0x7f090a5b;
		public static final int target_schedule_count_tv = 0x7f090a5c;
		public static final int target_schedule_deviation_tv = 0x7f090a5d;
		public static final int target_schedule_time_frame_spinner = 0x7f090a5e;
		public static final int target_schedule_view_spinner = 0x7f090a5f;
		public static final int target_schedules_visited_tv = 0x7f090a60;
		public static final int target_selling_days_left_tv = 0x7f090a61;
		public static final int target_source_spinner = 0x7f090a62;
		public static final int target_time_frame_spinner = 0x7f090a63;
		public static final int target_total_selling_days_tv = 0x7f090a64;
		public static final int target_total_visits_tv = 0x7f090a65;
		public static final int target_unscheduled_visits_tv = 0x7f090a66;
		public static final int target_value = 0x7f090a67;
		public static final int target_value_target_tv = 0x7f090a68;
		public static final int target_value_tv = 0x7f090a69;
		public static final int target_view_spinner = 0x7f090a6a;
		public static final int target_visit_effectiveness_tv = 0x7f090a6b;
		public static final int target_visits_with_sales_tv = 0x7f090a6c;
		
		public static final int target_volume = 0x7f090a6d;
		
		public static final int targets_imageview = 0x7f090a6e;
		
		public static final int task = 0x7f090a6f;
		public static final int task_check_box = 0x7f090a70;
		public static final int task_linear_layout = 0x7f090a71;
		public static final int team_spinner = 0x7f090a72;
		public static final int team_spinner_input_layout=0x7f090a73;
		public static final int test=0x7f090a75;
		
		public static final int text=0x7f090a7a;
		public static final int text1=0x7f090a7b;
		public static final int textFailures=0x7f090a7e;
		public static final int textHeader=0x7f090a7f;
		public static final int textInputLayout=0x7f090a80;
		
		public static final int textInputLayout2=0x7f090a81;
		public static final int textInputLayout22=0x7f090a82;
		public static final int textInputLayout3=0x7f090a83;
		public static final int textInputLayout4=0x7f090a84;
		public static final int textInputLayout5=0x7f090a85;
		public static final int textInputLayout6=0x7f090a86;
		
		public static final int textNoDataFound=0x7f090a87;
		public static final int textScheduleDate=0x7f090a88;
		
		public static final int textSubheader=0x7f090a8c;
		
		public static final int textView=0x7f090a8e;
		public static final int textView1=0x7f090a8f;
		public static final int textView10=0x7f090a90;
		public static final int textView11=0x7f090a91;
		public static final int textView12=0x7f090a92;
		public static final int textView13=0x7f090a93;
		public static final int textView14=0x7f090a94;
		public static final int textView15=0x7f090a95;
		public static final int textView16=0x7f090a96;
		public static final int textView17=0x7f090a97;
		public static final int textView18=0x7f090a98;
		public static final int textView19=0x7f090a99;
		public static final int textView2=0x7f090a9a;
		public static final int textView20=0x7f090a9b;
		public static final int textView21=0x7f090a9c;
		public static final int textView25=0x7f090a9d;
		public static final int textView3=0x7f090a9e;
		public static final int textView4=0x7f090a9f;
		public static final int textView5=0x7f090aa0;
		public static final int textView6=0x7f090aa1;
		public static final int textView7=0x7f090aa2;
		public static final int textView8=0x7f090aa3;
		public static final int textView9=0x7f090aa4;
		public static final int textViewBranchCode=0x7f090aa5;
		
		public static final int textViewContactPerson=0x7f090aa6;
		public static final int textViewPrintPreview=0x7f090aa7;
		public static final int textViewStoreName=0x7f090aa8;
		public static final int text_L4L=0x7f090aaa;
		public static final int text_acc_classification=0x7f090aab;
		public static final int text_account_branch=0x7f090aac;
		public static final int text_account_classification=0x7f090aad;
		public static final int text_account_code=0x7f090aae;
		public static final int text_account_group=0x7f090aaf;
		public static final int text_account_group_code=0x7f090ab0;
		public static final int text_account_group_name=0x7f090ab1;
		public static final int text_account_name=0x7f090ab2;
		public static final int text_account_sub_classification=0x7f090ab3;
		public static final int text_action=0x7f090ab4;
		public static final int text_action_location=0x7f090ab5;
		public static final int text_action_requested_schedule=0x7f090ab6;
		public static final int text_action_schedule=0x7f090ab7;
		public static final int text_action_sync_logs=0x7f090ab8;
		public static final int text_action_team=0x7f090ab9;
		public static final int text_action_user=0x7f090aba;
		public static final int text_action_visit_logs=0x7f090abb;
		
		
		public static final int text_activity_code=0x7f090abc;
		public static final int text_activity_name=0x7f090abd;
		public static final int text_activity_type=0x7f090abe;
		public static final int text_actual=0x7f090abf;
		public static final int text_actual_value=0x7f090ac0;
		public static final int text_additional_condition_label=0x7f090ac1;
		public static final int text_additional_condition_value=0x7f090ac2;
		public static final int text_address_1=0x7f090ac3;
		public static final int text_address_2=0x7f090ac4;
		public static final int text_address_3=0x7f090ac5;
		public static final int text_address_4=0x7f090ac6;
		public static final int text_address_5=0x7f090ac7;
		public static final int text_amount=0x7f090ac8;
		public static final int text_amount_1_30=0x7f090ac9;
		public static final int text_amount_31_60=0x7f090aca;
		public static final int text_amount_61_90=0x7f090acb;
		public static final int text_amount_91_over=0x7f090acc;
		public static final int text_amount_receive=0x7f090acd;
		public static final int text_amount_to_pay=0x7f090ace;
		public static final int text_amount_to_reimburse=0x7f090acf;
		public static final int text_area=0x7f090ad0;
		public static final int text_auto_invoice_number=0x7f090ad1;
		public static final int text_availble_credit_limit=0x7f090ad2;
		public static final int text_ave_off_take=0x7f090ad3;
		public static final int text_ave_sales=0x7f090ad4;
		public static final int text_average_sales=0x7f090ad5;
		public static final int text_bank=0x7f090ad6;
		public static final int text_barangay=0x7f090ad7;
		public static final int text_barcode=0x7f090ad8;
		public static final int text_beginning_inventory=0x7f090ad9;
		public static final int text_branch=0x7f090ada;
		public static final int text_branch_classification=0x7f090adb;
		public static final int text_branch_code=0x7f090adc;
		public static final int text_branch_description=0x7f090add;
		public static final int text_branch_location=0x7f090ade;
		public static final int text_branch_name=0x7f090adf;
		public static final int text_branch_type=0x7f090ae0;
		public static final int text_brand=0x7f090ae1;
		public static final int text_budget=0x7f090ae2;
		public static final int text_budget_name=0x7f090ae3;
		public static final int text_call_completion=0x7f090ae4;
		public static final int text_call_types_container=0x7f090ae5;
		public static final int text_call_types_title=0x7f090ae6;
		public static final int text_cash_amount=0x7f090ae7;
		public static final int text_cash_collected=0x7f090ae8;
		public static final int text_cashier_pin=0x7f090ae9;
		public static final int text_cashier_user_name=0x7f090aea;
		public static final int text_category=0x7f090aeb;
		public static final int text_check_amount=0x7f090aec;
		public static final int text_check_collected=0x7f090aed;
		public static final int text_check_date=0x7f090aee;
		public static final int text_check_number=0x7f090aef;
		
		public static final int text_checks=0x7f090af0;
		public static final int text_city=0x7f090af1;
		public static final int text_company_code=0x7f090af2;
		public static final int text_competitor=0x7f090af3;
		public static final int text_connection_status=0x7f090af4;
		public static final int text_contact_number=0x7f090af5;
		public static final int text_coverage_target=0x7f090af6;
		public static final int text_current=0x7f090af7;
		public static final int text_current_location=0x7f090af8;
		public static final int text_cust_stock=0x7f090af9;
		public static final int text_custom_information=0x7f090afa;
		public static final int text_data=0x7f090afb;
		public static final int text_date=0x7f090afc;
		public static final int text_date_range=0x7f090afd;
		public static final int text_date_time=0x7f090afe;
		public static final int text_deal_name=0x7f090aff;
		public static final int text_deals_mixed_qualified_message=0x7f090b00;
		public static final int text_deals_qualified_message=0x7f090b01;
		public static final int text_deduction=0x7f090b02;
		public static final int text_deduction_type=0x7f090b03;
		public static final int text_delete_past_3=0x7f090b04;
		public static final int text_desc=0x7f090b05;
		public static final int text_description=0x7f090b06;
		public static final int text_device_name=0x7f090b07;
		public static final int text_discount=0x7f090b08;
		public static final int text_discounts_qualified_message=0x7f090b09;
		public static final int text_display=0x7f090b0a;
		public static final int text_distance=0x7f090b0b;
		public static final int text_distributor_name=0x7f090b0c;
		public static final int text_document_date=0x7f090b0d;
		public static final int text_document_name=0x7f090b0e;
		public static final int text_document_number=0x7f090b0f;
		public static final int text_doi=0x7f090b10;
		public static final int text_end_of_day=0x7f090b11;
		public static final int text_expense_name=0x7f090b12;
		
		public static final int text_failed_sync_header=0x7f090b13;
		public static final int text_field_execution=0x7f090b14;
		
		public static final int text_filter=0x7f090b15;
		public static final int text_filter_title=0x7f090b16;
		public static final int text_first_name=0x7f090b17;
		public static final int text_footer_inventory=0x7f090b18;
		
		
		public static final int text_footer_suggested_order=0x7f090b19;
		public static final int text_form_name=0x7f090b1a;
		public static final int text_form_title=0x7f090b1b;
		public static final int text_frequency=0x7f090b1c;
		public static final int text_full_name=0x7f090b1d;
		public static final int text_function_name=0x7f090b1e;
		public static final int text_fund_balance=0x7f090b1f;
		public static final int text_grand_total=0x7f090b20;
		public static final int text_gross_sales=0x7f090b21;
		public static final int text_gross_sales_target=0x7f090b22;
		public static final int text_header=0x7f090b23;
		public static final int text_hint=0x7f090b24;
		public static final int text_in_pricelist=0x7f090b25;
		public static final int text_indication=0x7f090b26;
		public static final int text_info=0x7f090b27;
		public static final int text_input_action=0x7f090b28;
		public static final int text_input_activity=0x7f090b29;
		
		public static final int text_input_full_name=0x7f090b2c;
		public static final int text_input_layout=0x7f090b2d;
		public static final int text_input_question=0x7f090b2e;
		
		public static final int text_inventory=0x7f090b30;
		public static final int text_inventory_value=0x7f090b31;
		public static final int text_invoice_date=0x7f090b32;
		public static final int text_invoice_number=0x7f090b33;
		public static final int text_isee_target=0x7f090b34;
		public static final int text_issue_title=0x7f090b35;
		public static final int text_item_code=0x7f090b36;
		public static final int text_item_count=0x7f090b37;
		public static final int text_item_progress_count=0x7f090b38;
		public static final int text_item_progress_percentage=0x7f090b39;
		public static final int text_kpi=0x7f090b3a;
		public static final int text_l4l_rps_target=0x7f090b3b;
		public static final int text_l4l_target=0x7f090b3c;
		public static final int text_label=0x7f090b3d;
		public static final int text_last_name=0x7f090b3e;
		public static final int text_latitude=0x7f090b3f;
		public static final int text_layout_account_group_code=0x7f090b40;
		public static final int text_layout_account_group_name=0x7f090b41;
		public static final int text_layout_asset_name=0x7f090b42;
		public static final int text_layout_asset_number=0x7f090b43;
		public static final int text_layout_branch_description=0x7f090b44;
		public static final int text_layout_contact_number=0x7f090b45;
		public static final int text_layout_distributor_name=0x7f090b46;
		public static final int text_layout_location=0x7f090b47;
		public static final int text_layout_location_group=0x7f090b48;
		
		public static final int text_layout_question=0x7f090b49;
		
		public static final int text_leader_name=0x7f090b4a;
		public static final int text_list_failed_syncs=0x7f090b4b;
		public static final int text_loading=0x7f090b4c;
		public static final int text_location=0x7f090b4d;
		public static final int text_location_group=0x7f090b4e;
		
		public static final int text_longitude=0x7f090b4f;
		public static final int text_lpat=0x7f090b50;
		public static final int text_lsq=0x7f090b51;
		public static final int text_main_menu=0x7f090b52;
		public static final int text_mapped=0x7f090b53;
		public static final int text_market_activity=0x7f090b54;
		public static final int text_message=0x7f090b55;
		public static final int text_middle_name=0x7f090b56;
		
		public static final int text_month=0x7f090b57;
		public static final int text_month_elapsed=0x7f090b58;
		public static final int text_mtd_actual=0x7f090b59;
		public static final int text_must_have_category=0x7f090b5a;
		public static final int text_must_have_percentage=0x7f090b5b;
		public static final int text_net_sales_target=0x7f090b5c;
		public static final int text_net_total=0x7f090b5d;
		public static final int text_new_field_process=0x7f090b5e;
		public static final int text_newly_opened_accounts=0x7f090b5f;
		public static final int text_next=0x7f090b60;
		public static final int text_no_data=0x7f090b61;
		public static final int text_no_data_found=0x7f090b62;
		public static final int text_no_file=0x7f090b63;
		public static final int text_no_image=0x7f090b64;
		public static final int text_no_location=0x7f090b65;
		public static final int text_note=0x7f090b66;
		public static final int text_note_body=0x7f090b67;
		public static final int text_note_title=0x7f090b68;
		public static final int text_notes=0x7f090b69;
		public static final int text_notes_and_task=0x7f090b6a;
		public static final int text_objective=0x7f090b6b;
		public static final int text_ogv=0x7f090b6c;
		public static final int text_ogv_count=0x7f090b6d;
		public static final int text_oldest_ar=0x7f090b6e;
		public static final int text_op_name=0x7f090b6f;
		public static final int text_or_date=0x7f090b70;
		public static final int text_or_number=0x7f090b71;
		public static final int text_orders=0x7f090b72;
		public static final int text_ordinal=0x7f090b73;
		public static final int text_outlets_to_open=0x7f090b74;
		public static final int text_over_under=0x7f090b75;
		public static final int text_overall_progress_count=0x7f090b76;
		public static final int text_overall_progress_percentage=0x7f090b77;
		public static final int text_password=0x7f090b78;
		public static final int text_payment_type=0x7f090b79;
		public static final int text_percentage=0x7f090b7a;
		public static final int text_perfect_score=0x7f090b7b;
		public static final int text_pic_session_time=0x7f090b7c;
		public static final int text_pickup_date=0x7f090b7d;
		public static final int text_po_number=0x7f090b7e;
		public static final int text_previous=0x7f090b7f;
		public static final int text_price=0x7f090b80;
		public static final int text_price_w_tax=0x7f090b81;
		public static final int text_price_wo_tax=0x7f090b82;
		public static final int text_principal=0x7f090b83;
		public static final int text_product=0x7f090b84;
		public static final int text_product_code=0x7f090b85;
		public static final int text_product_expiry=0x7f090b86;
		public static final int text_product_from_trade_value=0x7f090b87;
		public static final int text_product_from_van_value=0x7f090b88;
		public static final int text_product_group=0x7f090b89;
		public static final int text_product_name=0x7f090b8a;
		public static final int text_product_quantity=0x7f090b8b;
		public static final int text_productivity_target=0x7f090b8c;
		public static final int text_progress=0x7f090b8d;
		public static final int text_progress_count=0x7f090b8e;
		public static final int text_progress_percentage=0x7f090b8f;
		
		public static final int text_province=0x7f090b90;
		public static final int text_quantity=0x7f090b91;
		public static final int text_question_radio=0x7f090b92;
		public static final int text_ranking=0x7f090b93;
		public static final int text_reason=0x7f090b94;
		public static final int text_receipt_number=0x7f090b95;
		public static final int text_reimbursement_number=0x7f090b96;
		public static final int text_remaining_branches=0x7f090b97;
		public static final int text_requester=0x7f090b98;
		public static final int text_return_reason=0x7f090b99;
		public static final int text_revolving_fund=0x7f090b9a;
		public static final int text_rewards_value=0x7f090b9b;
		public static final int text_rps=0x7f090b9c;
		public static final int text_sales_target=0x7f090b9d;
		public static final int text_sales_vs_target=0x7f090b9e;
		public static final int text_schedule_date=0x7f090b9f;
		public static final int text_scheduled_date=0x7f090ba0;
		public static final int text_scheduled_time=0x7f090ba1;
		public static final int text_score=0x7f090ba2;
		public static final int text_search=0x7f090ba3;
		public static final int text_select_branch=0x7f090ba4;
		public static final int text_select_user=0x7f090ba5;
		public static final int text_selling_days=0x7f090ba6;
		
		public static final int text_shelf_management=0x7f090ba7;
		public static final int text_si_number=0x7f090ba8;
		
		public static final int text_sr_gross_margin=0x7f090ba9;
		
		public static final int text_sr_gross_profit=0x7f090baa;
		
		public static final int text_srp=0x7f090bab;
		
		public static final int text_start_of_day=0x7f090bac;
		public static final int text_status=0x7f090bad;
		
		public static final int text_status_baof=0x7f090bae;
		
		public static final int text_status_vaof=0x7f090baf;
		
		public static final int text_street=0x7f090bb0;
		public static final int text_strike_rate=0x7f090bb1;
		
		public static final int text_sub_title=0x7f090bb2;
		public static final int text_successful_sync_header=0x7f090bb3;
		public static final int text_sync_message=0x7f090bb4;
		
		public static final int text_sync_status=0x7f090bb5;

		public static final int text_sync_times=0x7f090bb6;
		
		public static final int text_target=0x7f090bb7;
		public static final int text_target_today=0x7f090bb8;
		public static final int text_task_remark=0x7f090bb9;
		public static final int text_tax_rate=0x7f090bba;
		public static final int text_team=0x7f090bbb;
		public static final int text_team_name=0x7f090bbc;
		public static final int text_teams_member=0x7f090bbd;
		public static final int text_ticket_description=0x7f090bbe;
		public static final int text_ticket_id=0x7f090bbf;
		public static final int text_time=0x7f090bc0;
		public static final int text_title=0x7f090bc1;
		public static final int text_title_barcode=0x7f090bc2;
		public static final int text_title_company_code=0x7f090bc3;
		public static final int text_title_description=0x7f090bc4;
		public static final int text_title_in_pricelist=0x7f090bc5;
		public static final int text_title_item_code=0x7f090bc6;
		public static final int text_title_symptoms=0x7f090bc7;
		public static final int text_total=0x7f090bc8;
		public static final int text_total_8_oz=0x7f090bc9;
		public static final int text_total_amount=0x7f090bca;
		public static final int text_total_amount_refunded=0x7f090bcb;
		public static final int text_total_ar_amount=0x7f090bcc;
		public static final int text_total_collection=0x7f090bcd;
		public static final int text_total_deduction=0x7f090bce;
		public static final int text_total_deduction_dialog=0x7f090bcf;
		public static final int text_total_expenses=0x7f090bd0;
		public static final int text_total_pic_count=0x7f090bd1;
		public static final int text_total_sales=0x7f090bd2;
		public static final int text_total_target=0x7f090bd3;
		public static final int text_total_title=0x7f090bd4;
		public static final int text_total_value=0x7f090bd5;
		public static final int text_total_w_tax=0x7f090bd6;
		public static final int text_total_wo_tax=0x7f090bd7;
		public static final int text_trade_count=0x7f090bd8;
		public static final int text_transaction_date=0x7f090bd9;
		public static final int text_transfer_in=0x7f090bda;
		public static final int text_transfer_out=0x7f090bdb;
		public static final int text_trend_percent=0x7f090bdc;
		public static final int text_trend_value=0x7f090bdd;
		public static final int text_type=0x7f090bde;
		public static final int text_unit_conversion=0x7f090bdf;
		public static final int text_uom=0x7f090be0;
		public static final int text_uom_conversion=0x7f090be1;
		public static final int text_url=0x7f090be2;
		public static final int text_user=0x7f090be3;
		
		public static final int text_user_device=0x7f090be4;
		public static final int text_user_name=0x7f090be5;
		public static final int text_user_pin=0x7f090be6;
		public static final int text_username=0x7f090be7;
		public static final int text_value=0x7f090be8;

		public static final int text_value_applied=0x7f090be9;
		public static final int text_van_count=0x7f090bea;
		public static final int text_version=0x7f090beb;
		public static final int text_view=0x7f090bec;
		public static final int text_view_ic_summary=0x7f090bed;
		public static final int text_visit_count=0x7f090bee;
		public static final int text_visit_status_name=0x7f090bef;
		public static final int text_visit_today=0x7f090bf0;
		public static final int text_warehouse_stock=0x7f090bf1;
		public static final int text_warning=0x7f090bf2;
		public static final int text_website_name=0x7f090bf3;
		public static final int textinput_layout_van_count=0x7f090bf7;
		public static final int textinput_layout_van_value=0x7f090bf8;
		public static final int threshold_value=0x7f090bfc;
		public static final int til_actual_no_of_facing=0x7f090bfd;
		public static final int til_total_no_of_facing=0x7f090bfe;
		public static final int time=0x7f090bff;
		public static final int timeElapseInfo=0x7f090c00;
		public static final int timeElapseTitle=0x7f090c01;
		public static final int time_in=0x7f090c02;
		public static final int time_in_layout=0x7f090c03;
		public static final int time_in_store=0x7f090c04;
		public static final int time_in_store_container=0x7f090c05;
		public static final int time_lbl=0x7f090c06;
		public static final int time_out=0x7f090c07;
		public static final int time_picker=0x7f090c08;
		public static final int timeframe_spinner_menu_icon=0x7f090c09;
		public static final int timestamp=0x7f090c0a;
		public static final int timestamp_result=0x7f090c0b;
		public static final int tin=0x7f090c0c;
		public static final int title_textview=0x7f090c10;
		public static final int toll_button_take_picture=0x7f090c12;
		public static final int toll_image_take_picture=0x7f090c13;
		public static final int toll_menu_or_date=0x7f090c14;
		public static final int toll_menu_or_time=0x7f090c15;
		public static final int toll_menu_payment_type=0x7f090c16;
		public static final int toll_text_amount=0x7f090c17;
		public static final int toll_text_or_date=0x7f090c18;
		public static final int toll_text_or_number=0x7f090c19;
		public static final int toll_text_or_time=0x7f090c1a;
		public static final int toll_text_payment_type=0x7f090c1b;
		public static final int toolbar_ac_finalize = 0x7f090c1c;
		public static final int toolbar_apply_payment = 0x7f090c1d;
		public static final int toolbar_ic_product = 0x7f090c1e;
		public static final int toolbar_product_note = 0x7f090c1f;
		
		public static final int top_label=0x7f090c22;
		
		public static final int top_layout=0x7f090c23;
		public static final int top_line=0x7f090c24;
		
		public static final int top_sales_title_tv=0x7f090c25;
		public static final int top_section=0x7f090c26;


	}
}
