/*
 * Holds one invitation's contact details, token, code and type, plus photo, thumbnail and
 * selection state. Setting the type also sets the channel number that share results are keyed by,
 * and setName and getName both keep the name short.
 */
package com.fenrinia.familysafety.actions;

import android.graphics.Bitmap;
import android.text.TextUtils;

public final class InviteRecord {

	private String name;
	private String type;
	private String profile;
	private String token;
	private String code;
	private String email;
	private String phone;
	private Long contactId;
	private Bitmap photo;
	private Bitmap thumbnail;
	private Boolean selected;

	private int channel;
	private String id;
	private String ownerId;

	/**
	 * True only for a token of exactly six characters, so "ab12cd" passes while "ab12c" and null
	 * do not.
	 */
	public final Boolean hasValidToken() {

		return (!TextUtils.isEmpty(token) && token.length() == 6);
	}

	public final Boolean isSms() {

		return type == null ? false : type.equalsIgnoreCase("sms");
	}

	public final Boolean isWhatsApp() {

		return type == null ? false : type.equalsIgnoreCase("whatsapp");
	}

	public final Boolean isTokenEmpty() {

		return TextUtils.isEmpty(token);
	}

	/**
	 * A missing name, or one over 20 characters, is replaced by "Device " and stored, so this
	 * never returns null.
	 */
	public String getName() {

		if (name == null || name.length() > 20)
			name = "Device ";

		return name;
	}

	/**
	 * A name over 20 characters keeps its first 19: a 25-character name becomes 19 characters,
	 * while a 20-character name is kept whole. A null name throws NullPointerException.
	 */
	public void setName(String name) {

		if (name.length() > 20)
			this.name = name.substring(0,19);
		else
			this.name = name;
	}

	public int getChannel() {

		return channel;
	}

	public String getType() {

		return type;
	}

	/**
	 * Matching ignores case: sms sets channel 1, email 2 and whatsapp 3. Any other type, or null,
	 * leaves the channel as it was, which is 0 on a new record.
	 */
	public void setType(String type) {

		this.type = type;

		if (isSms()) {
			this.channel = 1;
		}

		if (type == null ? false : type.equalsIgnoreCase("email")) {
			this.channel = 2;
		}

		if (isWhatsApp()) {
			this.channel = 3;
		}

	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Long getContactId() {
		return contactId;
	}

	public void setContactId(Long contactId) {
		this.contactId = contactId;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}


	public String getId() {

		return id;
	}

	public void setId(String id) {

		this.id = id;
	}

	public String getOwnerId() {

		return ownerId;
	}

	public void setOwnerId(String ownerId) {

		this.ownerId = ownerId;
	}
}
