/*
 * Holds the learn-mode card list and carries it across an Intent as a Parcelable, writing and
 * reading the cards as one list.
 */
package com.ev.zodziaiengine;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ev.learnmodedroidengine.model.LearnModeModel;

import java.util.ArrayList;
import java.util.List;

public class ZodziaiLearnModel implements LearnModeModel {

	public static final Parcelable.Creator<ZodziaiLearnModel> CREATOR = new Parcelable.Creator<ZodziaiLearnModel>() {
		public ZodziaiLearnModel createFromParcel(Parcel in) {
			return new ZodziaiLearnModel(in);
		}

		public ZodziaiLearnModel[] newArray(int size) {
			return new ZodziaiLearnModel[size];
		}
	};

	private List<Card> cards = null;
	
	public ZodziaiLearnModel(Context context, int cardCount) {
		cards = new ArrayList<Card>(cardCount);
		// Cards are numbered from 1: a count of 3 gives asset names "1", "2" and "3", and 0 gives
		// an empty list.
		for (int i = 1; i <= cardCount; i++)
			cards.add(new ZodziaiLearnModelCard(context, String.valueOf(i)));
	}

	@SuppressWarnings("unchecked")
	protected ZodziaiLearnModel(Parcel in) {
		cards = new ArrayList<LearnModeModel.Card>();
		// The class loader lets readList find the CREATOR of the card class written by
		// writeToParcel.
		in.readList(cards, getClass().getClassLoader());
	}

	@Override
	public List<Card> getCards() {
		return cards;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeList(getCards());
	}

}
