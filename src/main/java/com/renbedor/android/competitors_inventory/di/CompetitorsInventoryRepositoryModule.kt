/*
 * Makes Hilt supply CompetitorsInventoryRepoImpl wherever CompetitorsInventoryRepo is injected.
 */
package com.renbedor.android.competitors_inventory.di

import com.renbedor.android.competitors_inventory.repository.CompetitorsInventoryRepo
import com.renbedor.android.competitors_inventory.repository.CompetitorsInventoryRepoImpl

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class CompetitorsInventoryRepositoryModule {
    /**
     * Singleton scope in the singleton component means every injection site shares one repository
     * instance.
     */
    @Singleton
    @Binds
    abstract fun bindCompetitorsInventoryRepo(impl: CompetitorsInventoryRepoImpl): CompetitorsInventoryRepo
}
