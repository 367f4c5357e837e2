/*
 * Contract for an open-ended progress widget whose animation speed can be scaled.
 */
package com.example.testsocket.kprogresshud;

public interface Indeterminate{
	public void setAnimationSpeed(float scale);
}
