/*
 * Maps three reorder repository interfaces to their implementations in Hilt's singleton component,
 * so each injection point gets one app-wide instance per interface. The abstract functions have no
 * bodies because Hilt generates the wiring, and each Impl class must be one Hilt can construct on
 * its own.
 */
package com.renbedor.android.di.reorder

import com.renbedor.android.reorder.repository.ReOrderRepository
import com.renbedor.android.reorder.repository.ReOrderRepositoryImpl
import com.renbedor.android.reorder.repository.ReviewOrderRepo
import com.renbedor.android.reorder.repository.ReviewOrderRepoImpl
import com.renbedor.android.reorder.repository.SavingRepo
import com.renbedor.android.reorder.repository.SavingRepoImpl

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class ReorderRepositoryModule {

    @Binds
    @Singleton
    abstract fun bindReOrderRepo(
        impl: ReOrderRepositoryImpl
    ): ReOrderRepository

    @Binds
    @Singleton
    abstract fun bindReviewOrderRepo(
        impl: ReviewOrderRepoImpl
    ): ReviewOrderRepo

    @Binds
    @Singleton
    abstract fun bindSavingRepo(
        impl: SavingRepoImpl
    ): SavingRepo
}
