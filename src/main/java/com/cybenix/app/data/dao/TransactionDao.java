/*
 * Room DAO for queries that join income and expense with categories. The month totals, the
 * category breakdown and some lists come as LiveData; the range totals and the other lists are
 * read synchronously. Writes are limited to updating or deleting one expense and clearing both
 * transaction tables together.
 */
package com.cybenix.app.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.cybenix.app.data.CategoryEntity;
import com.cybenix.app.data.ExpenseEntity;
import com.cybenix.app.data.IncomeEntity;
import com.cybenix.app.models.CategorySum;
import com.cybenix.app.models.RecentTransaction;

import java.util.List;

/**
 * Totals and lists across {@code income}, {@code expense} and {@code categories}; it has no table
 * of its own. Date ranges include both ends. A transaction whose category is gone still counts, under
 * a null category name.
 */
@Dao
public interface TransactionDao {

    // ── Totals ──

    @Query("SELECT SUM(amount) FROM income WHERE date BETWEEN :start AND :end")
    LiveData<Double> getCurrentMonthIncome(long start, long end);

    /**
     * SUM has no IFNULL here, so a month with no expenses makes this LiveData emit null, not 0;
     * the synchronous getTotalExpense returns 0 in that case.
     */
    @Query("SELECT SUM(amount) FROM expense WHERE date BETWEEN :start AND :end")
    LiveData<Double> getCurrentMonthExpense(long start, long end);

    /**
     * The < keeps a row dated exactly at start out of this total and inside the month queries, so
     * no row is counted twice. For example, with start at midnight on the 1st, a row at 23:59 on
     * the last day of the previous month counts here and a row at midnight does not. The result is
     * null when there are no such rows.
     */
    @Query("SELECT SUM(amount) FROM income WHERE date < :start")
    LiveData<Double> getTotalIncomeBeforeMonth(long start);

    @Query("SELECT SUM(amount) FROM expense WHERE date < :start")
    LiveData<Double> getTotalExpenseBeforeMonth(long start);

    /**
     * IFNULL turns an empty range into 0, which the primitive double return needs.
     */
    @Query("SELECT IFNULL(SUM(amount), 0) FROM income WHERE date BETWEEN :start AND :end")
    double getTotalIncome(long start, long end);

    @Query("SELECT IFNULL(SUM(amount), 0) FROM expense WHERE date BETWEEN :start AND :end")
    double getTotalExpense(long start, long end);

    /** Expense per category in the range, largest first. */
    @Query("SELECT c.name AS category, SUM(e.amount) AS total FROM expense e "
            + "LEFT JOIN categories c ON c.id = e.categoryId "
            + "WHERE e.date BETWEEN :start AND :end GROUP BY e.categoryId ORDER BY total DESC")
    LiveData<List<CategorySum>> getExpenseCategoryWiseForMonth(long start, long end);

    // ── Lists ──

    @Query("SELECT * FROM income WHERE date BETWEEN :start AND :end ORDER BY date")
    LiveData<List<IncomeEntity>> getIncomeForMonth(long start, long end);

    @Query("SELECT * FROM expense WHERE date BETWEEN :start AND :end ORDER BY date")
    LiveData<List<ExpenseEntity>> getExpenseForMonth(long start, long end);

    /** The ten latest income and expense rows, newest first; type is "Income" or "Expense". */
    @Query("SELECT category, amount, type FROM ("
            + "SELECT c.name AS category, i.amount AS amount, 'Income' AS type, i.date AS date, i.id AS id "
            + "FROM income i LEFT JOIN categories c ON c.id = i.categoryId "
            + "UNION ALL "
            + "SELECT c.name, e.amount, 'Expense', e.date, e.id "
            + "FROM expense e LEFT JOIN categories c ON c.id = e.categoryId) "
            + "ORDER BY date DESC, id DESC LIMIT 10")
    LiveData<List<RecentTransaction>> getRecentTransactions();

    /** Income and expense rows in the range, newest first; type is "INCOME" or "EXPENSE". */
    @Query("SELECT * FROM ("
            + "SELECT 0 AS rowType, i.id AS transactionId, 'INCOME' AS type, i.amount AS amount, c.name AS category, "
            + "i.date AS date, i.categoryId AS categoryId, i.remarks AS remarks, i.imagePath AS imagePath "
            + "FROM income i LEFT JOIN categories c ON c.id = i.categoryId WHERE i.date BETWEEN :start AND :end "
            + "UNION ALL "
            + "SELECT 0, e.id, 'EXPENSE', e.amount, c.name, e.date, e.categoryId, e.remarks, e.imagePath "
            + "FROM expense e LEFT JOIN categories c ON c.id = e.categoryId WHERE e.date BETWEEN :start AND :end) "
            + "ORDER BY date DESC, transactionId DESC")
    List<com.cybenix.app.models.Transaction> getTransactionsBetween(long start, long end);

    @Query("SELECT * FROM expense ORDER BY date DESC")
    List<ExpenseEntity> getAllExpenses();

    /**
     * Same range as ExpenseDao's range query, but newest first.
     */
    @Query("SELECT * FROM expense WHERE date BETWEEN :from AND :to ORDER BY date DESC")
    List<ExpenseEntity> getExpensesBetweenDates(long from, long to);

    @Query("SELECT * FROM categories")
    List<CategoryEntity> getAllCategories();

    // ── Writes ──

    @Update
    void updateExpense(ExpenseEntity expense);

    @Delete
    void deleteExpense(ExpenseEntity expense);

    @Query("DELETE FROM income")
    void deleteAllIncome();

    @Query("DELETE FROM expense")
    void deleteAllExpense();

    /**
     * Both deletes run in one transaction, so either both tables are emptied or neither is;
     * categories are kept.
     */
    @Transaction
    default void deleteAll() {
        deleteAllIncome();
        deleteAllExpense();
    }
}
