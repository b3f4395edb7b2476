package com.renbedor.android.di

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import com.renbedor.android.main.RenbedorDatabase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    // Khởi tạo Database Helper một lần duy nhất
    @Provides
    @Singleton
    fun provideRenbedorDatabase(@ApplicationContext context: Context): RenbedorDatabase {
        // Built once with the application context, so the helper never keeps an Activity alive.
        return RenbedorDatabase(context)
    }

    // Cung cấp SQLiteDatabase (WritableDatabase) cho các Module khác
    @Provides
    fun provideWritableDatabase(renbedorDatabase: RenbedorDatabase): SQLiteDatabase {
        // Not scoped: every injection asks the shared helper for writableDatabase again.
        return renbedorDatabase.writableDatabase
    }
}
