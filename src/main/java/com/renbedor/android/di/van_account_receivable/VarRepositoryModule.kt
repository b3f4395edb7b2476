/*
 * Hilt binding that supplies one app-wide VarRepoImpl wherever VarRepository is requested; the
 * backticks are needed because var is a Kotlin keyword used here in a package name.
 */
package com.renbedor.android.di.van_account_receivable

import com.renbedor.android.`var`.repository.VarRepoImpl
import com.renbedor.android.`var`.repository.VarRepository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class VarRepositoryModule {

    @Binds
    @Singleton
    abstract fun bindVarRepo(
        impl: VarRepoImpl
    ): VarRepository
}
