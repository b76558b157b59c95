package com.cybenix.app.data.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.cybenix.app.data.CategoryEntity;

import java.util.List;

/**
 * Reads and writes the {@code categories} table.
 */
@Dao
public interface CategoryDao {

    @Insert
    long insert(CategoryEntity category);

    @Update
    void update(CategoryEntity category);

    @Delete
    void deleteCategoryRow(CategoryEntity category);

    @Query("DELETE FROM income WHERE categoryId = :categoryId")
    void deleteIncomeOfCategory(int categoryId);

    @Query("DELETE FROM expense WHERE categoryId = :categoryId")
    void deleteExpenseOfCategory(int categoryId);

    /** Deletes the category with its income and expense rows, in one transaction. */
    @Transaction
    default void delete(CategoryEntity category) {
        deleteIncomeOfCategory(category.id);
        deleteExpenseOfCategory(category.id);
        deleteCategoryRow(category);
    }

    @Query("DELETE FROM categories")
    void deleteAll();

    @Query("SELECT * FROM categories WHERE type = :type")
    List<CategoryEntity> getCategoriesByType(String type);

    /** The first category of that name, whatever its type; 0 when there is none. */
    @Query("SELECT id FROM categories WHERE name = :name LIMIT 1")
    long getCategoryIdByName(String name);

    /** The first category of that name and type; 0 when there is none. */
    @Query("SELECT id FROM categories WHERE name = :name AND type = :type LIMIT 1")
    long getCategoryIdByNameAndType(String name, String type);

    @Query("SELECT * FROM categories WHERE id = :id")
    CategoryEntity getCategoryById(int id);

    @Query("SELECT * FROM categories WHERE id = :id")
    CategoryEntity getCategoryByIdSync(int id);
}
