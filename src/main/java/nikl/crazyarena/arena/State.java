/*
 * Lifecycle states the Timer switches on each run.
 */
package nikl.crazyarena.arena;

public enum State {
	CREATING,
	PAUSED,
	RUNNING,
	STOPPED,
	DEBUG
}
