package com.renbedor.android.sfa2_bso.fragment

import com.renbedor.android.main.RenbedorFunction

/**
 * Common base of the booking sales order tab fragments (the tabs are function screens nested in
 * Sfa2BookingSalesOrderMain). Each tab supplies its own view, transaction type, reset and menu.
 */
abstract class Sfa2BsoCommonFragment : RenbedorFunction()
