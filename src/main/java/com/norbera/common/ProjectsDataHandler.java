package com.norbera.common;

import android.content.Context;

/**
 * Implemented by receivers of ProjectsData results: ProjectsDataUpdate once the projects file is
 * loaded, ProjectsDataUpdateFailed when it could not be fetched or read.
 */
public interface ProjectsDataHandler {
	public void ProjectsDataUpdate(Context context);
	public void ProjectsDataUpdateFailed();
}
