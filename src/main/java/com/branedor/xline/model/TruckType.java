/*
 * Describes a truck type through six free-form String attributes (axis, board, trailer, fence,
 * special, wheel), each read and written by a plain accessor with no validation or defaults, so
 * every attribute is null until set.
 */
package com.branedor.xline.model;

public class TruckType extends BaseModel {

	private static final long serialVersionUID = 1039527012959310538L;
	private String axis;
	private String board;
	private String trailer;
	private String fence;
	private String special;
	private String wheel;
	
	public String getWheel() {
		return wheel;
	}
	public void setWheel(String wheel) {
		this.wheel = wheel;
	}
	public String getAxis() {
		return axis;
	}
	public void setAxis(String axis) {
		this.axis = axis;
	}
	public String getBoard() {
		return board;
	}
	public void setBoard(String board) {
		this.board = board;
	}
	public String getTrailer() {
		return trailer;
	}
	public void setTrailer(String trailer) {
		this.trailer = trailer;
	}
	public String getFence() {
		return fence;
	}
	public void setFence(String fence) {
		this.fence = fence;
	}
	public String getSpecial() {
		return special;
	}
	public void setSpecial(String special) {
		this.special = special;
	}
}
