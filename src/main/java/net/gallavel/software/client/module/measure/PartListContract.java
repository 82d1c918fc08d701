/*
 * Declares the contract between the part list screen and its presenter: the presenter fetches,
 * adds and deletes parts and runs checkJsCalFile, while the view shows the grouped list, shows an
 * error state or drops one row.
 */
package net.gallavel.software.client.module.measure;

import java.util.List;

import net.gallavel.software.client.adapter.PartListAdapter;
import net.gallavel.software.client.module.base.BaseContract;
import net.gallavel.software.client.module.model.db.Part;

public interface PartListContract {

  interface Presenter extends BaseContract.Presenter<PartListView> {
    void getPartService();

    void deletePart(Part dbPart, int adapterPosition);

    void checkJsCalFile();

    void addPart(String flag, String partName, String roomId);
  }

  interface PartListView extends BaseContract.BaseView {

    void showErrorListView();

    void initAdapterList(List<PartListAdapter.MultiMeasureSection> mListData);

    void removePart(int adapterPosition);
  }
}
