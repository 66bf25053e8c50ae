package com.lormezo.customized.service;

/**
 * One download thread's record, kept through ThreadDAO.
 */
public class ThreadInfo {
}
