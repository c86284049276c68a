/*
 * Starts the home screen the way the launcher would and checks that each of nine entry views
 * starts its own screen. The launch intent is resolved from the package manager, which ties the
 * test to the manifest's launcher entry, and is then handed to the built activity. Each click is
 * followed at once by reading the next started intent. Intents are consumed one per entry, so a
 * view that started nothing fails on a null intent.
 */
package com.mitaro.medical;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.mitaro.com.zixun.ZixunActivity;
import com.vallelor.medical.drug.MedicineInformationActivity;
import com.vallelor.medical.elemedical.ElectronicMedicalActivtiy;
import com.vallelor.medical.familycircle.FamilyCircleActivity;
import com.vallelor.medical.healthyshare.RehabilitationShareActivtiy;
import com.vallelor.medical.own.OwnActivity;
import com.vallelor.medical.reminderdrug.ZongMedciatimeReminderActivity;
import com.vallelor.medical.sodrug.QrScanActivity;
import com.vallelor.medical.sodrug.SoDragActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MedicalActivityTest {

	@Test
	public void theLauncherOpensTheHomeAndEachEntryItsScreen() {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails if the manifest's launcher entry names any class other than MedicalActivity.
		assertEquals(MedicalActivity.class.getName(), launch.getComponent().getClassName());
		MedicalActivity home = Robolectric.buildActivity(MedicalActivity.class, launch).setup().get();
		// Pairs of view id and expected target class; the casts in the loop rely on this shape, id
		// first and class second.
		Object[][] entries = { { R.id.zhu_soyao, SoDragActivity.class },
				{ R.id.zhu_yaoxiang, MedicineInformationActivity.class },
				{ R.id.zhu_drugling, ZongMedciatimeReminderActivity.class },
				{ R.id.zhu_ele_medical, ElectronicMedicalActivtiy.class },
				{ R.id.zhu_family, FamilyCircleActivity.class }, { R.id.zhu_share, RehabilitationShareActivtiy.class },
				{ R.id.zhu_saoyisao, QrScanActivity.class }, { R.id.home_tab_zixun, ZixunActivity.class },
				{ R.id.home_tab_personal, OwnActivity.class } };
		for (Object[] entry : entries) {
			home.findViewById((Integer) entry[0]).performClick();
			// getNextStartedActivity removes one queued intent per call, so each click's intent is
			// read before the next click queues another.
			Intent next = shadowOf(home).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), next.getComponent().getClassName());
		}
	}
}
