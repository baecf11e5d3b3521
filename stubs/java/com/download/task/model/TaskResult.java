// Stand-in for the push SDK's (Getui) download task result, which TaskCallback names; no member
// of it is called.
package com.download.task.model;

public class TaskResult {
}
