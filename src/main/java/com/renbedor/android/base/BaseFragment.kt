package com.renbedor.android.base

import com.renbedor.android.main.RenbedorFunction

/**
 * Base of the Kotlin function screens. It is a [RenbedorFunction], so MainActivity can load it like
 * any other function and it inherits the jump, subtitle, theme-colour and take-picture helpers;
 * each screen still answers hasFunctionMenu() and showFunctionMenu(View) itself.
 */
abstract class BaseFragment : RenbedorFunction()
