package com.renbedor.android.competitors_inventory

import com.renbedor.android.main.RenbedorFunction

/**
 * Base of the competitors inventory function screen (CompetitorsInventoryMain, through its
 * generated Hilt base): a RenbedorFunction, so it opens from the function list with its own
 * function menu.
 */
abstract class CompetitorsInventoryBaseFragment : RenbedorFunction()
