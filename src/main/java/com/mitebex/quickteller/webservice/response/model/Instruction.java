/*
 * Holds an instruction title and id read from the title and id elements, and can be passed between
 * Android components as a Parcelable. writeToParcel writes the title and then the id. The
 * protected Parcel constructor, reached through CREATOR, must read them back in that same order.
 */
package com.mitebex.quickteller.webservice.response.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;

public class Instruction implements Parcelable {

	@Element(name = "title", required = false)
	private String instructionTitle;

	@Element(name = "id", required = false)
	private String instructionId;

	public Instruction() {

	}

	public String getInstructionId() {
		return instructionId;
	}

	public String getInstructionTitle() {
		return instructionTitle;
	}

	public void setInstructionId(String instructionId) {
		this.instructionId = instructionId;
	}

	public void setInstructionTitle(String instructionTitle) {
		this.instructionTitle = instructionTitle;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.instructionTitle);
		dest.writeString(this.instructionId);
	}

	/**
	 * Parcel strings carry no field names, so reading in any other order would swap title and id
	 * on the receiving side.
	 */
	protected Instruction(Parcel in) {
		this.instructionTitle = in.readString();
		this.instructionId = in.readString();
	}

	public static final Creator<Instruction> CREATOR = new Creator<Instruction>() {
		@Override
		public Instruction createFromParcel(Parcel source) {
			return new Instruction(source);
		}

		@Override
		public Instruction[] newArray(int size) {
			return new Instruction[size];
		}
	};
}
