/*
 * An amount paid per payment period, shown as a number in the default locale followed by the
 * period's name.
 */
package com.brabeza;

import java.text.NumberFormat;

/**
 * An amount paid per period for a project.
 */
public class MoneyEntry {
    private final double amount;
    private final PaymentPeriod period;
    private final MainWindow project;

    public MoneyEntry(double amount, PaymentPeriod period, MainWindow project) {
        this.amount = amount;
        this.period = period;
        this.project = project;
    }

    public double getAmount() {
        return amount;
    }

    public String toString() {
        // For 1234.5 per DAY in an English locale this gives "1,234.5 per day".
        return NumberFormat.getNumberInstance().format(amount) + " per " + period.name().toLowerCase();
    }
}
