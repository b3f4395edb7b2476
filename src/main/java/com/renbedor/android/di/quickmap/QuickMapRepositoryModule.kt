/*
 * Hilt binding for the singleton component: wherever QuickMapDraftRepository is injected, one
 * shared QuickMapDraftRepositoryImpl instance is supplied.
 */
package com.renbedor.android.di.quickmap

import com.renbedor.android.quickmap.repository.QuickMapDraftRepository
import com.renbedor.android.quickmap.repository.QuickMapDraftRepositoryImpl

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class QuickMapRepositoryModule {

    /**
     * Binds needs no body, but Hilt must be able to construct the impl itself.
     */
    @Binds
    @Singleton
    abstract fun bindQuickMapDraftRepo(
        impl: QuickMapDraftRepositoryImpl
    ): QuickMapDraftRepository
}
