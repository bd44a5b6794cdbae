package com.norbera.unittest;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.norbera.common.ApplicationData;
import com.norbera.common.MediaXml;
import com.norbera.common.NorbeRaElement;
import com.norbera.common.NorbeRaXmlIndexer;
import com.norbera.common.SpeakersXml;

/**
 * Checks the indexes of the current event's speakers and media files: each index must exist and
 * validate against its file, every record must be found by its id through the index, and an
 * unknown id must not be found. Run returns the number of failed checks, 0 meaning success.
 */
public class IndexUnitTest extends UnitTest {
	private static final String UNKNOWN_ID = "no-such-id";
	
	public IndexUnitTest(Activity a) {
		super(a);
		name = "Index Test";
	}
	
	@Override
	public int Run(Context c) {
		result = 0;
		String failure = "";
		
		SpeakersXml speakersXml = ApplicationData.GetSpeakersXml(c);
		MediaXml mediaXml = ApplicationData.GetMediaXml(c);
		
		// Speakers: GetElement(id) must return the record with that id.
		int numSpeakers = 0;
		if (speakersXml == null || speakersXml.GetIndex() == null) {
			failure += " no speakers index;";
			result++;
		} else {
			NorbeRaXmlIndexer idx = speakersXml.GetIndex();
			if (!idx.Validate()) {
				failure += " speakers index invalid;";
				result++;
			}
			numSpeakers = speakersXml.GetNumItems();
			for (int i = 0; i < numSpeakers; i++) {
				String id = speakersXml.GetSpeakerElement(i).GetAttribute("id");
				NorbeRaElement elem = speakersXml.GetElement(id);
				if (elem == null || !id.equals(elem.GetAttribute("id"))) {
					Log.e("IndexUnitTest", "Speaker not found by index: " + id);
					failure += " speaker " + id + ";";
					result++;
				}
			}
			if (speakersXml.GetElement(UNKNOWN_ID) != null) {
				failure += " unknown speaker found;";
				result++;
			}
		}
		
		// Media: GetMediaIndex(id) must give the position of the record with that id.
		int numMedia = 0;
		if (mediaXml == null || mediaXml.GetIndex() == null) {
			failure += " no media index;";
			result++;
		} else {
			NorbeRaXmlIndexer idx = mediaXml.GetIndex();
			if (!idx.Validate()) {
				failure += " media index invalid;";
				result++;
			}
			numMedia = mediaXml.GetNumItems();
			for (int i = 0; i < numMedia; i++) {
				String id = mediaXml.GetMediaElem(i).GetAttribute("id");
				int pos = mediaXml.GetMediaIndex(id);
				if (pos == -1 || !id.equals(mediaXml.GetMediaElem(pos).GetAttribute("id"))) {
					Log.e("IndexUnitTest", "Media not found by index: " + id);
					failure += " media " + id + ";";
					result++;
				}
			}
			if (mediaXml.GetMediaIndex(UNKNOWN_ID) != -1) {
				failure += " unknown media found;";
				result++;
			}
		}
		
		if (result == 0) {
			tv.setText("Index Test: Success (" + numSpeakers + " speakers, " + numMedia + " media)");
		} else {
			Log.e("IndexUnitTest", "Failure:" + failure);
			tv.setText("Index Test: Failure:" + failure);
		}
		return result;
	}
}
