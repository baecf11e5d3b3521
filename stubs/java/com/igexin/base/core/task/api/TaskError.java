// Stand-in for the push SDK's (Getui) task error kinds: a task that failed.
package com.igexin.base.core.task.api;

public enum TaskError {
	error
}
