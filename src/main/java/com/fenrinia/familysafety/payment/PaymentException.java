/*
 * Checked exception with no members beyond those inherited from Exception.
 */
package com.fenrinia.familysafety.payment;

public final class PaymentException extends Exception
{
}
