package com.igexin.download.http;

import com.download.task.model.TaskResult;

public interface TaskCallback
{
  public abstract void onFinished();

  public abstract void onResult(TaskResult result);
}
