package com.tornevia.android.recipe.data.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Calendar
import java.util.Date
import java.util.UUID

// 每日食谱
@Entity(tableName = "menu")
data class MainMenu(
    @PrimaryKey val id: UUID,
    @ColumnInfo(name = "name") var name: String,
    @ColumnInfo(name = "description") var description: String? = null,
    @ColumnInfo(name = "day") val days: Int = 1,
    @ColumnInfo(name = "create_time") val createTime: Date = Calendar.getInstance().time
)
