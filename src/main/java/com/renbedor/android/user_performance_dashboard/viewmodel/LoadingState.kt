/*
 * Represents a load as in progress, failed with a message, or succeeded.
 */
package com.renbedor.android.user_performance_dashboard.viewmodel

sealed class LoadingState {
    data object Loading : LoadingState()
    class Error(val message: String) : LoadingState()
    data object Success : LoadingState()
}
