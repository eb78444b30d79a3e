/*
 * Describes an available app update as parsed from JSON: package name, version name and codes,
 * size, a time value, target system, minimum SDK, description, download link, whether an update
 * exists and whether it is forced, and a permission list. String getters pass the stored value
 * through StringTool.getNoNullString before returning it. Numeric, boolean and list getters return
 * the field directly.
 */
package com.jalrirex.model;

import com.google.gson.annotations.SerializedName;
import com.ocean.util.StringTool;

import java.io.Serializable;
import java.util.List;

public class UpdateEntity implements Serializable {

	/**
	 * The JSON key is package, a reserved word in Java, so Gson maps it onto this field through
	 * the annotation.
	 */
	@SerializedName("package")
	private String packageX;

	private String version;

	/**
	 * Primitive numeric fields read 0 when never set or absent from the parsed data, so a 0 cannot
	 * be told apart from a missing value.
	 */
	private int version_code;

	private int revision_code;

	private int update_time;

	private int size;

	private String system;

	private int minSdkVersion;

	private String description;

	private String download_url;

	/**
	 * Both flags are false unless set or present in the parsed data.
	 */
	private boolean is_force_update;

	private boolean is_update;

	private List<String> permissions;

	public String getPackageX() {
		return StringTool.getNoNullString(packageX);
	}

	public void setPackageX(String packageX) {
		this.packageX = packageX;
	}

	public String getVersion() {
		return StringTool.getNoNullString(version);
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getVersion_code() {
		return version_code;
	}

	public void setVersion_code(int version_code) {
		this.version_code = version_code;
	}

	public int getRevision_code() {
		return revision_code;
	}

	public void setRevision_code(int revision_code) {
		this.revision_code = revision_code;
	}

	public int getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(int update_time) {
		this.update_time = update_time;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getSystem() {
		return StringTool.getNoNullString(system);
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public int getMinSdkVersion() {
		return minSdkVersion;
	}

	public void setMinSdkVersion(int minSdkVersion) {
		this.minSdkVersion = minSdkVersion;
	}

	public String getDescription() {
		return StringTool.getNoNullString(description);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownload_url() {
		return StringTool.getNoNullString(download_url);
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	public boolean isIs_force_update() {
		return is_force_update;
	}

	public void setIs_force_update(boolean is_force_update) {
		this.is_force_update = is_force_update;
	}

	public boolean isIs_update() {
		return is_update;
	}

	public void setIs_update(boolean is_update) {
		this.is_update = is_update;
	}

	/**
	 * Returns the stored list itself, so changes made by the caller show up in this object; it is
	 * null until set.
	 */
	public List<String> getPermissions() {
		return permissions;
	}

	public void setPermissions(List<String> permissions) {
		this.permissions = permissions;
	}

}
