package com.pritedex.client.task;

/**
 * Command of WatchTaskController: the work item to show and how (the same fields as
 * ExecuteTaskBean).
 */
public class WatchTaskBean extends ExecuteTaskBean {
}
