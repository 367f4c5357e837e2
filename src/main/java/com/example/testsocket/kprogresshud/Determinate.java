/*
 * Contract for a progress widget that shows a value out of a settable maximum.
 */
package com.example.testsocket.kprogresshud;

public interface Determinate {
	public void setMax(int max);

	public void setProgress(int progress);
}
