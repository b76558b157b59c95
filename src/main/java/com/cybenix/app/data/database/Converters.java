/*
 * Room type converters that store the LoanType and PaymentType enums as their constant names in
 * TEXT columns and turn them back, passing null through both ways.
 */
package com.cybenix.app.data.database;

import androidx.room.TypeConverter;

import com.cybenix.app.enums.LoanType;
import com.cybenix.app.enums.PaymentType;

public class Converters {

    @TypeConverter
    public static String fromLoanType(LoanType type) {
        return type == null ? null : type.name();
    }

    @TypeConverter
    public static LoanType toLoanType(String value) {
        // valueOf throws for a stored name that matches no constant, so stored text and enum
        // constant names must stay the same.
        return value == null ? null : LoanType.valueOf(value);
    }

    @TypeConverter
    public static String fromPaymentType(PaymentType paymentType) {
        return paymentType == null ? null : paymentType.name();
    }

    @TypeConverter
    public static PaymentType toPaymentType(String value) {
        return value == null ? null : PaymentType.valueOf(value);
    }
}
