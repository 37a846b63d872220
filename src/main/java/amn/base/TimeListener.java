/*
 * Single callback that Timer invokes repeatedly on its thread.
 */
package amn.base;

public interface TimeListener {
	public void call();
}
