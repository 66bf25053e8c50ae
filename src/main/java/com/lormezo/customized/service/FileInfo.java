package com.lormezo.customized.service;

/**
 * A file being downloaded, carried by CEvent.RefrashProgress.
 */
public class FileInfo {
}
