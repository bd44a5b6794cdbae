/*
 * Sets up the table object for sections. The constructor sets the primary key to "_id" and adds
 * four backing tables with a primary data field name for each, in the same order. It also fills
 * tableDataList with 20 empty SectionData holders.
 */
package com.norbera.common;

//--------------------------------------------------------------------------
public class SectionTable extends NorbeRaTable 
{
    SectionTable( NorbeRaDatabase db, String table )
    {
        super( db, table );
        
		maxRowsToStore = 20;
        tablePrimaryKey = "_id";

        AddTable( "section" );
        AddTable( "section_metadata1_index" );
        AddTable( "section_metadata2_index" );
        AddTable( "section_speakers_index" );
        
        // Four entries, added in the same order as the four AddTable calls above.
        tablePrimaryDataFieldList.add( "" );
        tablePrimaryDataFieldList.add( "metadata1" );
        tablePrimaryDataFieldList.add( "metadata2" );
        tablePrimaryDataFieldList.add( "speakerid" );

        // The loop reads maxRowsToStore after it is set above, so it adds 20 holders; changing
        // that value changes how many are made.
        for( int ii = 0; ii < maxRowsToStore; ++ii )
        {
            tableDataList.add( new SectionData() );
        }
    }
}
